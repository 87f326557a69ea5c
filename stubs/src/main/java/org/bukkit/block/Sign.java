/* Stand-in for Bukkit's Sign block state: its four lines. */
package org.bukkit.block;

public interface Sign extends BlockState {
	String getLine(int index);
}
