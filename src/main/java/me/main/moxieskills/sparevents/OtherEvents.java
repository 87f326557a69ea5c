package me.main.moxieskills.sparevents;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Counts kills and deaths between players, and marks placed blocks so they give no XP when broken.
 */
public class OtherEvents implements Listener {

	public MoxieSkills plugin;

	public OtherEvents(MoxieSkills instance) {
		plugin = instance;
	}

	/**
	 * The counts are held for online players and written when they are saved.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player dead = e.getEntity();
		MoxieSkills.PlayerDeaths.put(dead.getName(), MoxieSkills.PlayerDeaths.get(dead.getName()) + 1);
		Player killer = dead.getKiller();
		if (killer != null) {
			MoxieSkills.PlayerKills.put(killer.getName(), MoxieSkills.PlayerKills.get(killer.getName()) + 1);
		}
	}

	/**
	 * MiningXP and HerbloreXP skip blocks that carry "xp_gained".
	 */
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		e.getBlock().setMetadata("xp_gained", new FixedMetadataValue(plugin, true));
	}
}
