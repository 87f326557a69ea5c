/* Stand-in for Bukkit's PlayerEggThrowEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * No hatch count, and hatching cannot be changed, unlike Bukkit.
 */
public class PlayerEggThrowEvent extends Event {
	private final Player player;
	private final boolean hatching;
	private final EntityType hatchingType;

	public PlayerEggThrowEvent(Player player, boolean hatching, EntityType hatchingType) {
		this.player = player;
		this.hatching = hatching;
		this.hatchingType = hatchingType;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isHatching() {
		return hatching;
	}

	public EntityType getHatchingType() {
		return hatchingType;
	}
}
