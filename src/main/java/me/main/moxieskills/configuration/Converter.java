/*
 * Copies each player file named by MoxieSkillsAPI.getPlayerFiles, read from the Data folder, into
 * the two MySQL tables, and deletes each file once it is copied. run opens one connection using
 * the Data settings in Config.yml, inserts one user row and one skills row per file, and closes
 * the connection after the loop. It then writes UpdateYMLToMySQL as false back to Config.yml. Both
 * inserts skip a name that already has a row, so a rerun leaves existing rows untouched.
 */
package me.main.moxieskills.configuration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.data.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each run reads Config.yml fresh and opens its own connection, so the class keeps no fields
 * between runs.
 */
public class Converter implements Runnable{
	@Override
	public void run() {
		Bukkit.broadcastMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "MoxieSkills is starting conversion - don't let too many players online!");
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		//Open config file and connect to mysql
		File nf2 = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(nf2);
		// The connection settings come from Defaults.Data in Config.yml, the same keys LoadConfig
		// uses when it creates the tables.
		MySQL mysql = new MySQL(cfg2.getString("Defaults.Data.HostName"), cfg2.getString("Defaults.Data.Port"),
				cfg2.getString("Defaults.Data.Database"), cfg2.getString("Defaults.Data.User"),
				cfg2.getString("Defaults.Data.Pass"));
		// One connection serves every file and is closed only after the whole loop has finished.
		Connection c = mysql.open();
		List<String> playerfiles = MoxieSkillsAPI.getPlayerFiles();
		for(String s : playerfiles){
			// Files are read from Data/ under the plugin folder, and the database key is the file
			// name without .yml, so Player1.yml gives Player1; replace removes every .yml in the
			// name, not just the suffix.
			nf = new File(MoxieSkills.datafolder, "Data/" + s);
			cfg = YamlConfiguration.loadConfiguration(nf);
			// An exception for one file is printed and the loop moves on, so the remaining files
			// are still converted.
			try{
				Date d = new Date();
				String name = s.replace(".yml","");
				//Updating main datatable
				PreparedStatement userInsert = c.prepareStatement("INSERT INTO Moxie_UserData (Name, FirstLogin, LastLogin, PlayingTime,"
						+ " Kills, Deaths, FireworksEnabled, AbilitiesEnabled, XPNotifications, HiscoreToggle, Abilities) SELECT ?, ?, ?, ?, ?, ?"
						+  ", ?, ?, ?, ?, ? FROM DUAL WHERE NOT EXISTS (SELECT ? FROM Moxie_UserData WHERE name=?)");
				// Parameters 1, 12 and 13 all take the player name; both login columns get the
				// conversion time. The toggles and abilities are the file's, abilities comma-joined.
				userInsert.setString(1, name);
				// Both login columns are varchar, so the Date is stored as its toString text.
				userInsert.setString(2, d.toString());
				userInsert.setString(3, d.toString());
				userInsert.setLong(4, cfg.getLong("PlayingTime"));
				userInsert.setInt(5, cfg.getInt("Kills"));
				userInsert.setInt(6, cfg.getInt("Deaths"));
				userInsert.setBoolean(7, cfg.getBoolean("FireworksEnabled"));
				userInsert.setBoolean(8, cfg.getBoolean("AbilitiesEnabled"));
				userInsert.setBoolean(9, cfg.getBoolean("XPNotifications"));
				userInsert.setBoolean(10, cfg.getBoolean("HiscoreToggle"));
				// An empty or missing list is stored as SQL NULL rather than an empty string; a
				// list of A and B is stored as A,B.
				userInsert.setString(11, cfg.getStringList("Abilities").isEmpty() ? null : String.join(",", cfg.getStringList("Abilities")));
				userInsert.setString(12, name);
				userInsert.setString(13, name);
				// When a row with this name already exists, the SELECT yields no rows and nothing
				// is inserted.
				userInsert.executeUpdate();
				userInsert.close();

				// The column order here differs from the CREATE TABLE order, but values bind to
				// the columns in this list, so parameter 7 is Fishing.
				PreparedStatement skillsInsert = c.prepareStatement("INSERT INTO Moxie_SkillsData (Name, Agility, "
						+ "Archery, Attack, Cooking, Constitution, Fishing, "
						+ "Crafting, Defence, Enchanting, Mining, Smelting, "
						+ "Strength, Woodcutting, Herblore) SELECT "
						+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM DUAL " 
						+ "WHERE NOT EXISTS (SELECT ? FROM Moxie_SkillsData WHERE name=?)");
				skillsInsert.setString(1, name);
				// String.valueOf turns a missing key's null into the text null, so every skill
				// column receives a string whatever the YAML type of the value.
				skillsInsert.setString(2, String.valueOf(cfg.getString("Skills.Agility")));
				skillsInsert.setString(3, String.valueOf(cfg.getString("Skills.Archery")));
				skillsInsert.setString(4, String.valueOf(cfg.getString("Skills.Attack")));
				skillsInsert.setString(5, String.valueOf(cfg.getString("Skills.Cooking")));
				skillsInsert.setString(6, String.valueOf(cfg.getString("Skills.Constitution")));
				skillsInsert.setString(7, String.valueOf(cfg.getString("Skills.Fishing")));
				skillsInsert.setString(8, String.valueOf(cfg.getString("Skills.Crafting")));
				skillsInsert.setString(9, String.valueOf(cfg.getString("Skills.Defence")));
				skillsInsert.setString(10, String.valueOf(cfg.getString("Skills.Enchanting")));
				skillsInsert.setString(11, String.valueOf(cfg.getString("Skills.Mining")));
				skillsInsert.setString(12, String.valueOf(cfg.getString("Skills.Smelting")));
				skillsInsert.setString(13, String.valueOf(cfg.getString("Skills.Strength")));
				skillsInsert.setString(14, String.valueOf(cfg.getString("Skills.Woodcutting")));
				skillsInsert.setString(15, String.valueOf(cfg.getString("Skills.Herblore")));
				skillsInsert.setString(16, name);
				skillsInsert.setString(17, name);
				skillsInsert.executeUpdate();
				skillsInsert.close();
				// Only a file whose inserts have run is removed; one whose inserts threw is kept.
				nf.delete();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		try {
			// The connection is closed before Config.yml is saved; a failure to close is only
			// printed, and the flag is still written.
			c.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// The false flag is saved to Config.yml even when some files failed to convert.
		cfg2.set("Defaults.Data.UpdateYMLToMySQL", false);
		try {
			cfg2.save(nf2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bukkit.broadcastMessage(ChatColor.AQUA + "" + ChatColor.BOLD 
				+ "MoxieSkills has finished conversion - any players currently online should log off!");
	}
}
