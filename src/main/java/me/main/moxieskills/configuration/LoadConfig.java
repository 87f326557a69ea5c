/*
 * Reads Config.yml into the plugin's static settings maps and, when MySQL storage is chosen,
 * creates the two data tables. LoadConfigData fills MoxieSkills.DefaultSettings and must run
 * before LoadSkillsData. LoadSkillsData reads the LevelUpRewards flag from that map while it fills
 * the per-skill multiplier, description, max level and reward maps. Both methods reload the file
 * from disk on each call, and they only add or replace map entries, never clear them.
 */
package me.main.moxieskills.configuration;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LoadConfig {

	public MoxieSkills m;

	public LoadConfig(MoxieSkills instance){
		m = instance;
	}
	/** Loads the default settings from the config file
	 * Creates the mysql tables if mysql is used
	 */
	public static void LoadConfigData(){
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		//Load in the defaults (Whether features are enabled or not)
		ConfigurationSection sec = cfg.getConfigurationSection("Defaults");
		if(sec != null){
			// Only the direct children of Defaults are visited, and each is stored under its bare
			// key, so Defaults.LevelUpRewards: true becomes LevelUpRewards mapped to true.
			for(String key : sec.getKeys(false)){
				// A key whose value reads as null is not stored, so a later get for it returns
				// null.
				if(cfg.getString("Defaults." + key) != null)
					MoxieSkills.DefaultSettings.put(key, cfg.getBoolean("Defaults." + key));
			}
		}
		//Setup the mysql table (If you've told plugin to use mysql)
		if(cfg.getString("Defaults.Data.Type").equalsIgnoreCase("mysql")){
			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
					cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
					cfg.getString("Defaults.Data.Pass"));
			// try-with-resources closes the connection on success and on failure; any exception,
			// including one thrown while opening, is only printed.
			try (Connection c = mysql.open()) {
				Statement st = c.createStatement();
				// IF NOT EXISTS makes both statements harmless on every start, and Name as primary
				// key gives one row per player name, matching the per-name check in Converter's
				// inserts.
				st.execute("CREATE TABLE IF NOT EXISTS Moxie_UserData(Name varchar(255),FirstLogin varchar(255), " + 
						"LastLogin varchar(255), PlayingTime BIGINT,Kills INT, Deaths INT, FireworksEnabled BIT, " + 
						"AbilitiesEnabled BIT, XPNotifications BIT, HiscoreToggle BIT, Abilities TEXT, PRIMARY KEY (Name))");
				// The skill levels are varchar columns, matching the strings that Converter binds.
				st.execute("CREATE TABLE IF NOT EXISTS Moxie_SkillsData(Name varchar(255), Agility varchar(255), Archery varchar(255), " + 
						"Attack varchar(255), Cooking varchar(255), Constitution varchar(255), Crafting varchar(255), " + 
						"Defence varchar(255), Enchanting varchar(255), Fishing varchar(255), Mining varchar(255), Smelting varchar(255)," + 
						" Strength varchar(255), Woodcutting varchar(255), Herblore varchar(255), PRIMARY KEY (Name))");
			}
			catch(Exception e1){
				e1.printStackTrace();
			}
		}
	}
	/** Load in the enabled skills' settings and their level up rewards
	 * 
	 */
	public static void LoadSkillsData(){
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		ConfigurationSection sec = cfg.getConfigurationSection("Skills");
		//Check the below conditions for each entry
		if(sec != null){
			// Only the direct skill keys under Skills are visited; a skill whose enabled flag is
			// false or missing gets no entry in any map.
			for(String key : sec.getKeys(false)){
				if(cfg.getBoolean("Skills." + key + ".enabled")){
					// A missing Multiplier or MaxLevel reads as 0 under Bukkit's defaults, and a
					// missing Description reads as null.
					MoxieSkills.SkillsMultipliers.put(key, cfg.getDouble("Skills." + key + ".Multiplier"));
					MoxieSkills.SkillsDescriptions.put(key, cfg.getString("Skills." + key + ".Description"));
					MoxieSkills.SkillsMaxLevels.put(key, cfg.getInt("Skills." + key + ".MaxLevel"));
					//Rewards are stored per level as "Type,ID,Amount"
					if(MoxieSkills.DefaultSettings.get("LevelUpRewards")){
						HashMap<Integer, String> recurringRewards = new HashMap<Integer, String>();
						HashMap<Integer, String> singleRewards = new HashMap<Integer, String>();
						ConfigurationSection singleSec = cfg.getConfigurationSection("Skills." + key + ".Rewards.Single");
						//Load in all single level rewards
						if(singleSec != null){
							for(String rewardKey : singleSec.getKeys(false)){
								// For example, Type ITEM, ID 10 and Amount 3 give ITEM,10,3; a
								// missing Type or ID appears as the text null.
								String arg = cfg.getString("Skills." + key + ".Rewards.Single." + rewardKey + ".Type") + "," + cfg.getString("Skills." + key + ".Rewards.Single." + rewardKey + ".ID") + "," +
										cfg.getInt("Skills." + key + ".Rewards.Single." + rewardKey + ".Amount");
								// Rewards are keyed by Level, so of two rewards with the same
								// level only the last one read is kept, and a missing Level lands
								// on key 0.
								singleRewards.put(cfg.getInt("Skills." + key + ".Rewards.Single." + rewardKey + ".Level"), arg);
							}
						}
						ConfigurationSection recurringSec = cfg.getConfigurationSection("Skills." + key + ".Rewards.Recurring");
						//Load in all recurring level rewards
						if(recurringSec != null){
							for(String rewardKey : recurringSec.getKeys(false)){
								String arg = cfg.getString("Skills." + key + ".Rewards.Recurring." + rewardKey + ".Type") + "," + cfg.getString("Skills." + key + ".Rewards.Recurring." + rewardKey + ".ID") + "," +
										cfg.getInt("Skills." + key + ".Rewards.Recurring." + rewardKey + ".Amount");
								recurringRewards.put(cfg.getInt("Skills." + key + ".Rewards.Recurring." + rewardKey + ".Level"), arg);
							}
						}
						// Both maps are stored even when empty, and they replace any maps from an
						// earlier load of this skill.
						MoxieSkills.SingleRewards.put(key, singleRewards);
						MoxieSkills.RecursiveRewards.put(key, recurringRewards);
					}
				}
			}
		}
	}
}
