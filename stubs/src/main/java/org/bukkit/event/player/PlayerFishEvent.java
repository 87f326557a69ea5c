/* Stand-in for Bukkit's PlayerFishEvent and its State. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerFishEvent extends Event {
	/**
	 * Only two of Bukkit's fishing states.
	 */
	public enum State {
		FAILED_ATTEMPT, CAUGHT_FISH
	}

	private final Player player;
	private final State state;

	public PlayerFishEvent(Player player, State state) {
		this.player = player;
		this.state = state;
	}

	public Player getPlayer() {
		return player;
	}

	public State getState() {
		return state;
	}
}
