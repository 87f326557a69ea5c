/* Stand-in for Bukkit's PlayerQuitEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * No quit message here.
 */
public class PlayerQuitEvent extends Event {
	private final Player player;

	public PlayerQuitEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
