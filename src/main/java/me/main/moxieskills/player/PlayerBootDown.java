/*
 * Writes an online player's session back to the configured store when they leave, then forgets
 * them. Config.yml's Defaults.Data.Type picks the store: "yml" updates Data/<name>.yml, and any
 * other value updates the Moxie_UserData and Moxie_SkillsData rows through a new MySQL connection.
 * It reads the maps PlayerBootUp filled, so bootUpPlayer must have run for the same name first.
 */
package me.main.moxieskills.player;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Saves what PlayerBootUp loaded for a player, to the same store, and drops the player from the
 * shared maps. The player's toggles are written by /mox and are left as they are.
 */
public class PlayerBootDown {

	public static void bootDownPlayer(Player p) {
		String name = p.getName();
		Date now = new Date();
		HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(name);
		List<String> abilities = MoxieSkills.PlayerAbilities.get(name);
		// Milliseconds since the login Date that bootUpPlayer stored; e.g. a join at 10:00:00 and
		// a quit at 10:05:00 give 300000.
		long session = now.getTime() - MoxieSkills.PlayerDates.get(name).getTime();
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			nf = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
			for (Entry<String, String> entry : levels.entrySet()) {
				cf.set("Skills." + entry.getKey(), entry.getValue());
			}
			cf.set("Abilities", abilities);
			cf.set("Kills", MoxieSkills.PlayerKills.get(name));
			cf.set("Deaths", MoxieSkills.PlayerDeaths.get(name));
			cf.set("LastLogin", now);
			// PlayingTime accumulates: the stored total (0 when the key is absent) plus this
			// session.
			cf.set("PlayingTime", cf.getLong("PlayingTime") + session);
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
				// PlayingTime is added in SQL, so the stored total need not be read first.
				PreparedStatement st = c.prepareStatement("UPDATE Moxie_UserData SET LastLogin=?, PlayingTime=PlayingTime+?, "
						+ "Kills=?, Deaths=?, Abilities=? WHERE Name=?");
				st.setString(1, now.toString());
				st.setLong(2, session);
				st.setInt(3, MoxieSkills.PlayerKills.get(name));
				st.setInt(4, MoxieSkills.PlayerDeaths.get(name));
				// An empty list is stored as NULL, which bootUpPlayer reads back as no abilities;
				// [Dig, Blast] is stored as "Dig,Blast".
				st.setString(5, abilities.isEmpty() ? null : String.join(",", abilities));
				st.setString(6, name);
				st.executeUpdate();
				// Each skill is a column of Moxie_SkillsData.
				String columns = "";
				for (String skill : levels.keySet()) {
					columns += (columns.isEmpty() ? "" : ", ") + skill + "=?";
				}
				st = c.prepareStatement("UPDATE Moxie_SkillsData SET " + columns + " WHERE Name=?");
				int i = 1;
				// values() walks the same unchanged HashMap as keySet() above, so the i-th level
				// fills the i-th skill's placeholder, and the name takes the last index.
				for (String level : levels.values()) {
					st.setString(i++, level);
				}
				st.setString(i, name);
				st.executeUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removed only after both branches have read these maps.
		MoxieSkills.PlayerSkillLevels.remove(name);
		MoxieSkills.PlayerAbilities.remove(name);
		MoxieSkills.PlayerSelectedAbility.remove(name);
		MoxieSkills.PlayerKills.remove(name);
		MoxieSkills.PlayerDeaths.remove(name);
		MoxieSkills.PlayerDates.remove(name);
	}
}
