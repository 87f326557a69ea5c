/* Stand-in for Bukkit's BukkitScheduler: sync tasks run on ticks, async ones on other threads. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	void runTaskAsynchronously(Plugin plugin, Runnable task);
}
