/* Stand-in for Bukkit's Color: the firework colours the plug-in names. */
package org.bukkit;

public final class Color {
	public static final Color WHITE = new Color("WHITE");
	public static final Color SILVER = new Color("SILVER");
	public static final Color RED = new Color("RED");
	public static final Color YELLOW = new Color("YELLOW");
	public static final Color LIME = new Color("LIME");
	public static final Color BLUE = new Color("BLUE");
	public static final Color ORANGE = new Color("ORANGE");

	private final String name;

	private Color(String name) {
		this.name = name;
	}

	/**
	 * Gives the name; Bukkit's Color prints its RGB value.
	 */
	@Override
	public String toString() {
		return name;
	}
}
