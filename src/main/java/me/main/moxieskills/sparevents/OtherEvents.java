package me.main.moxieskills.sparevents;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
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
	 * The counts are held for online players, and each new count is written to the player's store
	 * at once, so /minfo shows it before the next save.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player dead = e.getEntity();
		MoxieSkills.PlayerDeaths.put(dead.getName(), MoxieSkills.PlayerDeaths.get(dead.getName()) + 1);
		store(dead.getName(), "Deaths", MoxieSkills.PlayerDeaths.get(dead.getName()));
		Player killer = dead.getKiller();
		if (killer != null) {
			MoxieSkills.PlayerKills.put(killer.getName(), MoxieSkills.PlayerKills.get(killer.getName()) + 1);
			store(killer.getName(), "Kills", MoxieSkills.PlayerKills.get(killer.getName()));
		}
	}

	/**
	 * Writes one count, "Kills" or "Deaths", to Data/<name>.yml or the player's Moxie_UserData row.
	 */
	private void store(String name, String count, Integer value) {
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			nf = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
			cf.set(count, value);
			try {
				cf.save(nf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
					cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
					cfg.getString("Defaults.Data.Pass"));
			try (Connection c = mysql.open()) {
				PreparedStatement st = c.prepareStatement("UPDATE Moxie_UserData SET " + count + "=? WHERE Name=?");
				st.setInt(1, value);
				st.setString(2, name);
				st.executeUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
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
