/* Stand-in for Bukkit's Server interface, implemented by standin.StandInServer. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a small subset of the methods of Bukkit's Server interface.
 */
public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	int broadcastMessage(String message);

	BukkitScheduler getScheduler();

	Player getPlayer(String name);

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	CommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
