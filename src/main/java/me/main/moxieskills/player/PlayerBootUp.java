/*
 * Builds an online player's in-memory state at join: skill levels, abilities, kills, deaths, the
 * login time and an unbound slot per wand, all keyed by name in MoxieSkills' shared maps.
 * Config.yml's Defaults.Data.Type picks the source: "yml" reads and completes Data/<name>.yml, and
 * any other value reads Moxie_UserData and Moxie_SkillsData, inserting rows for a new player. Each
 * level is held as a "level,xp" string, "1.0,0.0" for a fresh skill. PlayerBootDown later writes
 * these maps back and clears them.
 */
package me.main.moxieskills.player;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Loads an online player's data into the shared maps, from Data/<name>.yml or the MySQL rows, and
 * creates the data of a new player. Wands must be loaded first.
 */
public class PlayerBootUp {

	public static void bootUpPlayer(Player p) {
		String name = p.getName();
		Date now = new Date();
		HashMap<String, String> levels = new HashMap<String, String>();
		List<String> abilities = new ArrayList<String>();
		int kills = 0;
		int deaths = 0;
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		// Every skill of Config.yml is held, enabled or not, as the stats commands read each by name.
		Set<String> skills = cfg.getConfigurationSection("Skills").getKeys(false);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			nf = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			// Creates Data/ for the first player; loading a missing file gives an empty
			// configuration, so exists() below still tells a new player apart.
			nf.getParentFile().mkdirs();
			FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
			if (!nf.exists()) {
				cf.set("FirstLogin", now);
				cf.set("PlayingTime", 0);
				cf.set("Kills", 0);
				cf.set("Deaths", 0);
				cf.set("FireworksEnabled", true);
				cf.set("AbilitiesEnabled", true);
				cf.set("XPNotifications", true);
				cf.set("HiscoreToggle", false);
				cf.set("Abilities", abilities);
			}
			// A skill with no saved value, as after a skill is enabled, starts at level 1.
			for (String skill : skills) {
				String level = cf.getString("Skills." + skill);
				levels.put(skill, level != null ? level : "1.0,0.0");
				// Writing each level back fills in any missing skill, so the saved file lists
				// every configured skill.
				cf.set("Skills." + skill, levels.get(skill));
			}
			// Read after the defaults above, so a new player gets an empty list.
			abilities = cf.getStringList("Abilities");
			kills = cf.getInt("Kills");
			deaths = cf.getInt("Deaths");
			cf.set("LastLogin", now);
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
				PreparedStatement st = c.prepareStatement("SELECT * FROM Moxie_UserData WHERE Name=?");
				st.setString(1, name);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					kills = rs.getInt("Kills");
					deaths = rs.getInt("Deaths");
					// Abilities are kept comma-joined; empty parts are skipped.
					if (rs.getString("Abilities") != null) {
						for (String ability : rs.getString("Abilities").split(",")) {
							if (!ability.isEmpty()) {
								abilities.add(ability);
							}
						}
					}
					// An existing row only gets its LastLogin refreshed; both branches share the
					// executeUpdate below.
					st = c.prepareStatement("UPDATE Moxie_UserData SET LastLogin=? WHERE Name=?");
					st.setString(1, now.toString());
					st.setString(2, name);
				} else {
					st = c.prepareStatement("INSERT INTO Moxie_UserData (Name, FirstLogin, LastLogin, PlayingTime, Kills, "
							+ "Deaths, FireworksEnabled, AbilitiesEnabled, XPNotifications, HiscoreToggle) "
							+ "VALUES (?, ?, ?, 0, 0, 0, 1, 1, 1, 0)");
					st.setString(1, name);
					st.setString(2, now.toString());
					st.setString(3, now.toString());
				}
				st.executeUpdate();
				st = c.prepareStatement("SELECT * FROM Moxie_SkillsData WHERE Name=?");
				st.setString(1, name);
				rs = st.executeQuery();
				boolean found = rs.next();
				String columns = "Name";
				String values = "?";
				for (String skill : skills) {
					// A column holding NULL or the text "null" counts as unset and gives
					// "1.0,0.0".
					String level = found ? rs.getString(skill) : null;
					levels.put(skill, level == null || level.equalsIgnoreCase("null") ? "1.0,0.0" : level);
					columns += ", " + skill;
					values += ", ?";
				}
				if (!found) {
					// Each skill is a column of Moxie_SkillsData.
					st = c.prepareStatement("INSERT INTO Moxie_SkillsData (" + columns + ") VALUES (" + values + ")");
					st.setString(1, name);
					// Placeholder 1 is the name, so skill i goes to i+2; with 14 skills the
					// statement has 15 placeholders.
					for (int i = 0; i < skills.size(); i++) {
						st.setString(i + 2, "1.0,0.0");
					}
					st.executeUpdate();
				}
			} catch (Exception e) {
				// A failure is printed, and the player still gets the maps below, with defaults
				// for whatever was not read.
				e.printStackTrace();
			}
		}
		// The session starts now; PlayerBootDown adds its length to PlayingTime.
		MoxieSkills.PlayerDates.put(name, now);
		MoxieSkills.PlayerSkillLevels.put(name, levels);
		MoxieSkills.PlayerAbilities.put(name, abilities);
		// Every wand starts unbound ("-1").
		HashMap<Integer, String> selected = new HashMap<Integer, String>();
		// One slot per wand now in WandAbilities, e.g. 280 mapped to "-1" for the example's stick.
		for (Integer wand : MoxieSkills.WandAbilities.keySet()) {
			selected.put(wand, "-1");
		}
		MoxieSkills.PlayerSelectedAbility.put(name, selected);
		MoxieSkills.PlayerKills.put(name, kills);
		MoxieSkills.PlayerDeaths.put(name, deaths);
	}
}
