/* Stand-in for Bukkit's EnchantItemEvent. */
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event cannot be cancelled.
 */
public class EnchantItemEvent extends Event {
	private final Player enchanter;
	private final int level;

	public EnchantItemEvent(Player enchanter, int level) {
		this.enchanter = enchanter;
		this.level = level;
	}

	public Player getEnchanter() {
		return enchanter;
	}

	public int getExpLevelCost() {
		return level;
	}
}
