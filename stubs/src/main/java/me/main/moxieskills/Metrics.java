/*
 * Stand-in for the plug-in statistics client (Metrics) that the plug-in bundles: the statistics
 * server can't be reached here, so it logs what it would send and contacts nothing.
 */
package me.main.moxieskills;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		Logger.getLogger("Minecraft").info("[Metrics] would report " + plugin + " to the statistics server; not contacted");
		return true;
	}
}
