package me.main.moxieskills.player;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads a player's data on join and saves it on quit.
 */
public class JoinAndLeave implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		PlayerBootUp.bootUpPlayer(e.getPlayer());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		PlayerBootDown.bootDownPlayer(e.getPlayer());
	}
}
