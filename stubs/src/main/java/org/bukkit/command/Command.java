/* Stand-in for Bukkit's Command: a named command that the server executes. */
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
