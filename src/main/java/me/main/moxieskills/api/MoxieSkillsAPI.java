/*
 * Static helpers for other plugins. They read and change the skill levels, XP and abilities kept
 * in the shared maps on MoxieSkills and in the configured store. Each skill value is held as a
 * "level,xp" string, such as "7.0,150.0". Every method that touches storage first reloads
 * Config.yml and checks Defaults.Data.Type: "yml" (any case) means one file per player under
 * Data/, and any other value means the MySQL tables Moxie_SkillsData and Moxie_UserData. For an
 * online player the cache and, in most branches, the store are updated; for an offline player
 * mostly only the store. Errors are printed rather than thrown.
 */
package me.main.moxieskills.api;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;
import me.main.moxieskills.experience.XPConstructor;
import me.main.moxieskills.language.Messaging;
import me.main.moxieskills.player.PlayerBootDown;
import me.main.moxieskills.player.PlayerBootUp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.BlockIterator;

/* This class is meant for developers to utilize in their plugins for compatibility. */
public class MoxieSkillsAPI {
	
	/* usage: List<String> abilities = MoxieSkillsAPI.EnabledAbilities();
	 *
	 *  returns: List<String>: List of the abilities which are currently enabled */
	
	public static List<String> EnabledAbilities() {
		// Returns the list held by MoxieSkills itself, so adding to it changes the enabled set;
		// RegisterAbility adds to this same list.
		return MoxieSkills.AbilitiesEnabled;
	}
	
	/* Usage: (Boolean) isNumeric("5"); */

	public static boolean isNumeric(String str) {
		// Any text that Double.parseDouble accepts counts as numeric, so "5", "-2.5" and "1e3"
		// give true, while "abc" throws NumberFormatException and gives false.
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}

	}
	
	/* Obtains a list of the .yml files in the Data folder. Not needed for external plugins. But may want to use. */

	public static List<String> getPlayerFiles() {
		List<String> textFiles = new ArrayList<String>();
		// Player files sit in the Data subfolder of the plugin data folder and are named "<player
		// name>.yml", the same path the other methods build.
		final File folder = new File(MoxieSkills.datafolder, "Data/");
		File[] listOfFiles = folder.listFiles();
		// listFiles returns null when the folder is missing or can't be listed; the caller then
		// gets an empty list.
		if (listOfFiles == null) {
			return textFiles;
		}

		for (final File file : listOfFiles) {
			// Only the file name is kept, extension included, such as "Steve.yml"; files with
			// other endings are skipped.
			if (file.getName().endsWith(".yml")) {
				textFiles.add(file.getName());
			}
		}
		return textFiles;
	}
	
	/* usage: List<String> skills = MoxieSkillsAPI.getSkills();
	 * 
	 * returns: List<String> The skills which are enabled. */
	public static List<String> getSkills() {
		List<String> skills = new ArrayList<String>();
		// Skill names are the keys of SkillsDescriptions, so their order is that map's iteration
		// order.
		for (Entry<String, String> entry : MoxieSkills.SkillsDescriptions.entrySet()) {
			skills.add(entry.getKey());
		}
		return skills;
	}
	
	/**
	 * Returns the shared map from ability name to purchase cost, which RegisterAbility fills for
	 * purchasable abilities.
	 */
	public static HashMap<String, Double> PurchaseAbilities() {
		return MoxieSkills.PurchasableAbilities;
	}
	
	/**
	 * Returns the shared map from ability name to its required levels, keyed by skill name.
	 */
	public static HashMap<String, HashMap<String, Integer>> AbilitiesReq() {
		return MoxieSkills.AbilitiesRequirements;
	}
	
	/* usage: HashMap<String, Integer> PlayerLevels = MoxieSkillsAPI.PlayerLevels("name");
	 * 
	 * returns: HashMap<String, Integer> 
	 *          <Skill Name, Player Level> */
	public static HashMap<String, Integer> PlayerLevels(String name) {
		// The cache maps each skill to a "level,xp" string, and only names present in
		// PlayerSkillLevels have an entry.
		HashMap<String, String> skillLevels = MoxieSkills.PlayerSkillLevels.get(name);
		HashMap<String, Integer> levels = new HashMap<String, Integer>();
		for (Entry<String, String> entry : skillLevels.entrySet()) {
			String levelParts[] = entry.getValue().split(",");
			// The level field is parsed as a double and then cut to an int, so "12.9,340.5" gives
			// 12.
			Double lvl = Double.parseDouble(levelParts[0]);
			levels.put(entry.getKey(), lvl.intValue());
		}
		return levels;
	}
	
	/**
	 * Same walk as PlayerLevels but over the second field, so "12.0,340.5" gives 340.
	 */
	public static HashMap<String, Integer> PlayerLevelXP(String name) {
		HashMap<String, String> skillLevels = MoxieSkills.PlayerSkillLevels.get(name);
		HashMap<String, Integer> levels = new HashMap<String, Integer>();
		for (Entry<String, String> entry : skillLevels.entrySet()) {
			String levelParts[] = entry.getValue().split(",");
			Double xp = Double.parseDouble(levelParts[1]);
			levels.put(entry.getKey(), xp.intValue());
		}
		return levels;
	}
	
	/* usage: List<String> PlayerAbilities = MoxieSkillsAPI.PlayerAbilities("name");
	 * 
	 * returns: List<String> a list of the abilities a player has */
	public static List<String> PlayerAbilities(String name) {
		// Returns the cached list itself, so a caller's edits to it are seen by the plugin.
		return MoxieSkills.PlayerAbilities.get(name);
	}
	
	/**
	 * Replaces the cached list under the player's current name; nothing is written to the YAML
	 * file or the database here.
	 */
	public static boolean SetPlayerAbilities(Player p, List<String> s) {
		try {
			MoxieSkills.PlayerAbilities.put(p.getName(), s);
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Finds the first living entity along the player's line of sight. Nearby living entities are
	 * gathered first and filtered by the two flags; then blocks are stepped through outward from
	 * the player, up to range blocks, and the first entity standing close to a visited block is
	 * returned, or null if none is.
	 */
	@SuppressWarnings("deprecation")
	
	/*     Obtains an entity from player view. 
	 * Usage:    LivingEntity entity = MoxieSkillsAPI.getTargetedEntity(player, 0, true, false);   */
	
	public static LivingEntity getTargetedEntity(Player player, int range, boolean targetPlayers, boolean targetNonPlayers) {
        // The search box reaches range blocks from the player on each axis.
        List<Entity> nearbyE            = player.getNearbyEntities(range, range, range);
        LinkedList<LivingEntity> entities     = new LinkedList<LivingEntity>();
        for(Entity e : nearbyE) {
            // A false targetPlayers drops players and a false targetNonPlayers drops everything
            // else, so with both false the list is empty and the method returns null.
            if(e instanceof LivingEntity 
                    && (targetPlayers || !(e instanceof Player)) 
                    && (     targetNonPlayers || e instanceof Player)
                                       ) entities.add((LivingEntity)e);
        }
        BlockIterator bi;
        Block b;
        int bX;
        int bY;
        int bZ;
        // If the block iterator can't be built, no target is reported.
        try { bi = new BlockIterator(player, range);} catch(Exception e) { return null;}
        // Blocks come in order from the player outward, so the nearest block with a match wins;
        // within one block, the first entity in list order wins.
        while(bi.hasNext()) {
            b = bi.next();
            bX = b.getX();
            bY = b.getY();
            bZ = b. getZ();
            for(LivingEntity e : entities) {
                Location eLoc = e.getLocation();
                double eX = eLoc.getX();
                double eY = eLoc.getY();
                double eZ = eLoc.getZ();
                // The entity's position must lie from bX-0.75 to bX+1.75 on x, the same on z, and
                // from bY-1 to bY+2.5 on y. Example: for block (10,64,20), an entity at
                // (11.5,63.2,19.4) matches because 9.25≤11.5≤11.75, 63≤63.2≤66.5 and
                // 19.25≤19.4≤21.75.
                if((bX-.75 <= eX) && (eX <= bX+1.75)   
                       && (bZ-.75 <= eZ) && (eZ <= bZ + 1.75)
                       && (bY -1 <= eY) && (eY <= bY + 2.5))
                 return e; 
            }
        }        
        // No visited block had a candidate entity near it.
        return null;
    } 
	/* Reset a player's skill levels. 
	 * Usage: MoxieSkillsAPI.ResetPlayerLevels("playername", sender); ( sender is for incorrect argument purposes ) */

	public static void ResetPlayerLevels(String pname, CommandSender sender) {
		// Config.yml is loaded from disk on every call, so an edit to the storage settings takes
		// effect on the next call.
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {

			// Bukkit.getPlayer also resolves an online player from the start of a name, so
			// p.getName() can be longer than pname. Online players get both cache and store
			// updated, offline ones only the store.
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				// The map is taken out of the cache while it is edited and put back afterwards;
				// entry.setValue writes into this same map object.
				HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(p.getName());
				MoxieSkills.PlayerSkillLevels.remove(p.getName());

				file = new File(MoxieSkills.datafolder, "Data/" + p.getName() + ".yml");
				FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
				for (Entry<String, String> entry : levels.entrySet()) {
					// Only skills already in the cached map are reset, both in memory and under
					// "Skills.<name>" in the file.
					entry.setValue("0.0,0.0");
					cf.set("Skills." + entry.getKey(), "0.0,0.0");
				}
				try {
					cf.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				MoxieSkills.PlayerSkillLevels.put(p.getName(), levels);
			} else {
				// Offline: every enabled skill is written as "0.0,0.0". Unlike setPlayerLevel,
				// this branch doesn't check that the file exists first.
				file = new File(MoxieSkills.datafolder, "Data/" + pname + ".yml");
				FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
				for (String s : getSkills()) {
					cf.set("Skills." + s, "0.0,0.0");
				}
				try {
					cf.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(p.getName());
				MoxieSkills.PlayerSkillLevels.remove(p.getName());
				// Connection settings come from the Defaults.Data HostName, Port, Database, User
				// and Pass keys.
				MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
						cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
						cfg.getString("Defaults.Data.Pass"));
				// Try-with-resources closes the connection after the updates, or when one of them
				// throws.
				try (Connection connection = mysql.open()) {
					Statement statement = connection.createStatement();
					for (Entry<String, String> entry : levels.entrySet()) {
						entry.setValue("0.0,0.0");
						// One UPDATE is run for each cached skill; the skill name is the column
						// and the row is matched on Name.
						statement.executeUpdate("UPDATE Moxie_SkillsData SET " + entry.getKey()
								+ "='0.0,0.0' WHERE Name='" + p.getName() + "'");
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The map goes back into the cache after the connection closes, whether or not the
				// updates succeeded.
				MoxieSkills.PlayerSkillLevels.put(p.getName(), levels);

			} else {
				MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
						cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
						cfg.getString("Defaults.Data.Pass"));
				try (Connection connection = mysql.open()) {
					// Offline: one prepared UPDATE per enabled skill; the name is bound as a
					// parameter and the column name is joined into the SQL text.
					for (String s : getSkills()) {
						PreparedStatement statement = connection.prepareStatement(
								"UPDATE Moxie_SkillsData SET " + s + "='0.0,0.0' WHERE Name=?");
						statement.setString(1, pname);
						statement.executeUpdate();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}
	/* Sets a player's level in a certain skill. 
	 * Usage: MoxieSkillsAPI.setPlayerLevel("name", "Skill", 5, sender); */
	public static void setPlayerLevel(String pname, String skill, Integer level, CommandSender sender) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Both the level and the XP are replaced: the XP part is always written as 0.0.
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(p.getName());
				MoxieSkills.PlayerSkillLevels.remove(p.getName());
				file = new File(MoxieSkills.datafolder, "Data/" + p.getName() + ".yml");
				FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
				for (Entry<String, String> entry : levels.entrySet()) {
					// Matching ignores case but keeps the stored key, so skill "mining" updates
					// key "Mining"; level 5 is written as "5,0.0", since an Integer prints without
					// a decimal point.
					if (entry.getKey().equalsIgnoreCase(skill)) {
						entry.setValue(level + ",0.0");
						cf.set("Skills." + entry.getKey(), level + ",0.0");
					}
				}
				try {
					cf.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				MoxieSkills.PlayerSkillLevels.put(p.getName(), levels);
			} else {
				file = new File(MoxieSkills.datafolder, "Data/" + pname + ".yml");
				// An offline player must already have a file; otherwise the sender gets the
				// incorrect-argument message and nothing is written.
				if (file.exists()) {
					FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
					ConfigurationSection sec = cf.getConfigurationSection("Skills");
					// getKeys(false) lists only the direct children of the Skills section.
					for (String k : sec.getKeys(false)) {
						if (k.equalsIgnoreCase(skill))
							cf.set("Skills." + k, level + ",0.0");
					}
					try {
						cf.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sender.sendMessage(Messaging.incorrectargument());
				}
			}
		} else {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(p.getName());
				MoxieSkills.PlayerSkillLevels.remove(p.getName());
				for (Entry<String, String> entry : levels.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(skill)) {
						// put on an existing key only replaces its value, so the loop over the
						// same map carries on.
						levels.put(entry.getKey(), level + ",0.0");
						// A new connection is opened for each matching skill.
						MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"),
								cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"),
								cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
						try (Connection connection = mysql.open()) {
							Statement statement = connection.createStatement();
							// The level is written as a double, so 5 becomes "5.0,0.0".
							statement.executeUpdate("UPDATE Moxie_SkillsData SET " + entry.getKey() + "='"
									+ level.doubleValue() + ",0.0' WHERE Name='" + p.getName() + "'");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				MoxieSkills.PlayerSkillLevels.put(p.getName(), levels);
			} else {
				// The skill is matched against the enabled skills, as givePlayerLevel does; the
				// player's YAML file is not read in SQL mode.
				for (String k : getSkills()) {
					// The matched k, spelled as configured, is used as the column name.
					if (k.equalsIgnoreCase(skill)) {
						MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"),
								cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"),
								cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
						try (Connection connection = mysql.open()) {
							PreparedStatement statement = connection.prepareStatement("UPDATE Moxie_SkillsData SET "
									+ k + "='" + level.doubleValue() + ",0.0' WHERE Name=?");
							statement.setString(1, pname);
							statement.executeUpdate();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}
	/* Gives a player a certain level in a certain skill. */
	@SuppressWarnings("unlikely-arg-type")
	public static void givePlayerLevel(String pname, String skill, Integer level, CommandSender sender) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(p.getName());
				MoxieSkills.PlayerSkillLevels.remove(p.getName());
				file = new File(MoxieSkills.datafolder, "Data/" + p.getName() + ".yml");
				FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
				for (Entry<String, String> entry : levels.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(skill)) {
						// The given levels are added to the current level and the XP is reset:
						// "7.0,150.0" given 3 becomes "10.0,0.0".
						String cur[] = entry.getValue().split(",");

						Double lvl = Double.parseDouble(cur[0]);
						// Only whole levels are added, because level.intValue() is used.
						lvl = lvl + level.intValue();
						entry.setValue(lvl + ",0.0");
						cf.set("Skills." + entry.getKey(), lvl + ",0.0");
					}
				}
				try {
					cf.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				MoxieSkills.PlayerSkillLevels.put(p.getName(), levels);
			} else {
				file = new File(MoxieSkills.datafolder, "Data/" + pname + ".yml");
				if (file.exists()) {
					FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
					ConfigurationSection sec = cf.getConfigurationSection("Skills");
					for (String k : sec.getKeys(false)) {
						if (k.equalsIgnoreCase(skill)) {
							// Offline: the current value is read from the player's file rather
							// than from the cache.
							String cur[] = cf.getString("Skills." + k).split(",");
							Double lvl = Double.parseDouble(cur[0]);
							lvl = lvl + level.intValue();
							cf.set("Skills." + k, lvl + ",0.0");
						}
					}
					try {
						cf.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sender.sendMessage(Messaging.incorrectargument());
				}
			}
		} else {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				HashMap<String, String> levels = MoxieSkills.PlayerSkillLevels.get(p.getName());
				MoxieSkills.PlayerSkillLevels.remove(p.getName());
				for (Entry<String, String> entry : levels.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(skill)) {
						String cur[] = entry.getValue().split(",");

						Double lvl = Double.parseDouble(cur[0]);
						lvl = lvl + level.intValue();
						// Replaces the value of a key already present, so the loop over levels
						// carries on.
						levels.put(entry.getKey(), lvl + ",0.0");
						MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"),
								cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"),
								cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
						try (Connection connection = mysql.open()) {
							Statement statement = connection.createStatement();
							statement.executeUpdate("UPDATE Moxie_SkillsData SET " + entry.getKey() + "='" + lvl
									+ ",0.0' WHERE Name='" + p.getName() + "'");

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				MoxieSkills.PlayerSkillLevels.put(p.getName(), levels);
			} else {
				for (String k : getSkills()) {
					if (k.equalsIgnoreCase(skill)) {
						MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"),
								cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"),
								cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
						// lvl starts at 0.0, so if the read fails the exception is printed and the
						// write still runs from zero; giving 3 then stores "3.0,0.0".
						Double lvl = 0.0;
						try (Connection connection = mysql.open()) {
							PreparedStatement statement = connection
									.prepareStatement("SELECT " + k + " FROM Moxie_SkillsData WHERE Name=?");
							statement.setString(1, pname);
							ResultSet rs = statement.executeQuery();
							// Only the first row returned for the name is used.
							rs.next();
							lvl = Double.parseDouble(rs.getString(k).split(",")[0]);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						lvl = lvl + level.intValue();

						// The read and the write each open their own connection.
						mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
								cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
								cfg.getString("Defaults.Data.Pass"));
						try (Connection connection = mysql.open()) {
							PreparedStatement statement = connection.prepareStatement(
									"UPDATE Moxie_SkillsData SET " + k + "='" + lvl + ",0.0' WHERE Name=?");
							statement.setString(1, pname);
							statement.executeUpdate();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
			}
		}
	}
	/* Gives XP to the player in a certain skill. */
	@SuppressWarnings("unlikely-arg-type")
	public static void givePlayerXP(String pname, String skill, Double xp, CommandSender sender) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			// Online: the skill name is changed to the enabled skill's spelling and then passed to
			// XPConstructor.XPProcess; with no match, the caller's spelling is passed as given.
			if (Bukkit.getPlayer(pname) != null) {

				for (String s : getSkills()) {
					if (s.equalsIgnoreCase(skill)) {
						skill = s;
					}
				}
				XPConstructor.XPProcess(Bukkit.getPlayer(pname), skill, xp);
			} else {
				file = new File(MoxieSkills.datafolder, "Data/" + pname + ".yml");
				if (file.exists()) {
					FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
					ConfigurationSection sec = cf.getConfigurationSection("Skills");
					for (String k : sec.getKeys(false)) {
						if (k.equalsIgnoreCase(skill)) {
							String cur[] = cf.getString("Skills." + k).split(",");
							// XP is the second field and the level text is kept as stored:
							// "7.0,150.0" plus 25.5 becomes "7.0,175.5", and the level isn't
							// recomputed here.
							Double newxp = Double.parseDouble(cur[1]);
							newxp = newxp + xp;
							cf.set("Skills." + k, cur[0] + "," + newxp);
						}
					}
					try {
						cf.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sender.sendMessage(Messaging.incorrectargument());
				}
			}
		} else {
			if (Bukkit.getPlayer(pname) != null) {

				for (String s : getSkills()) {
					if (s.equalsIgnoreCase(skill)) {
						skill = s;
					}
				}
				XPConstructor.XPProcess(Bukkit.getPlayer(pname), skill, xp);
			} else {
				// The skill is matched against the enabled skills and the XP read from the
				// player's row, as givePlayerLevel does.
				for (String k : getSkills()) {
					if (k.equalsIgnoreCase(skill)) {
						// Both values default to 0.0 if the SELECT fails, and the update still
						// runs with them.
						Double newxp = 0.0;
						MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"),
								cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"),
								cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
						Double lvl = 0.0;
						try (Connection connection = mysql.open()) {
							PreparedStatement statement = connection
									.prepareStatement("SELECT " + k + " FROM Moxie_SkillsData WHERE Name=?");
							statement.setString(1, pname);
							ResultSet rs = statement.executeQuery();
							rs.next();
							lvl = Double.parseDouble(rs.getString(k).split(",")[0]);
							newxp = Double.parseDouble(rs.getString(k).split(",")[1]);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						newxp = newxp + xp;

						mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
								cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
								cfg.getString("Defaults.Data.Pass"));
						try (Connection connection = mysql.open()) {
							PreparedStatement statement = connection.prepareStatement(
									"UPDATE Moxie_SkillsData SET " + k + "=? WHERE Name=?");
							// The value is rebuilt from the parsed numbers, so "7,150" plus 25.5
							// is written as "7.0,175.5".
							statement.setString(1, lvl + "," + newxp);
							statement.setString(2, pname);
							statement.executeUpdate();
							// Returns after the first successful update, so no further skills are
							// checked; a failed update lets the loop continue.
							return;
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
			}
		}
	}
	/* use this method to give an ability to a player. */
	public static void givePlayerAbility(String pname, String ability, CommandSender sender) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				// The cached list is edited in place and then put back under the same name.
				List<String> abilities = MoxieSkills.PlayerAbilities.get(p.getName());
				file = new File(MoxieSkills.datafolder, "Data/" + p.getName() + ".yml");
				FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
				// contains and lastIndexOf both use equals, so the name fetched back is equal to
				// the argument, and an ability is added only if its spelling is exactly the
				// enabled one.
				if (!abilities.contains(ability)) {
					if (MoxieSkills.AbilitiesEnabled.contains(ability)) {
						int i = MoxieSkills.AbilitiesEnabled.lastIndexOf(ability);
						ability = MoxieSkills.AbilitiesEnabled.get(i);
						abilities.add(ability);
						MoxieSkills.PlayerAbilities.put(p.getName(), abilities);
					}
					// The list is written to the file whether or not the ability was added, as
					// long as the player didn't already have it.
					cf.set("Abilities", abilities);
				}

				try {
					cf.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file = new File(MoxieSkills.datafolder, "Data/" + pname + ".yml");
				if (file.exists()) {
					FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
					// getStringList gives an empty list when the key is missing, so a player file
					// without Abilities still works.
					List<String> abilities = cf.getStringList("Abilities");
					if (!abilities.contains(ability)) {
						if (MoxieSkills.AbilitiesEnabled.contains(ability)) {
							int i = MoxieSkills.AbilitiesEnabled.lastIndexOf(ability);
							ability = MoxieSkills.AbilitiesEnabled.get(i);
							abilities.add(ability);
							// The offline player's list is also put into the cache under the given
							// name.
							MoxieSkills.PlayerAbilities.put(pname, abilities);
						}
						cf.set("Abilities", abilities);
					}
					try {
						cf.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sender.sendMessage(Messaging.incorrectargument());
				}
			}
		} else {
			// SQL mode, online: only the cached list changes; this branch writes nothing to the
			// database.
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				List<String> abilities = MoxieSkills.PlayerAbilities.get(p.getName());
				if (!abilities.contains(ability)) {
					if (MoxieSkills.AbilitiesEnabled.contains(ability)) {
						int i = MoxieSkills.AbilitiesEnabled.lastIndexOf(ability);
						ability = MoxieSkills.AbilitiesEnabled.get(i);
						abilities.add(ability);
						MoxieSkills.PlayerAbilities.put(p.getName(), abilities);
					}
				}
			} else {

				MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
						cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
						cfg.getString("Defaults.Data.Pass"));

				// Offline: Abilities is a comma-separated column, and the new name is appended as
				// given: "Dash" plus "Leap" becomes "Dash,Leap", and a null column becomes just
				// "Leap".
				try (Connection connection = mysql.open()) {
					PreparedStatement statement = connection
							.prepareStatement("SELECT Abilities FROM Moxie_UserData WHERE Name=?");
					statement.setString(1, pname);
					ResultSet rs = statement.executeQuery();
					rs.next();
					String ab = rs.getString("Abilities");
					if (ab == null) {
						ab = ability;
					} else {
						ab = ab + "," + ability;
					}
					PreparedStatement update = connection
							.prepareStatement("UPDATE Moxie_UserData SET Abilities=? WHERE Name=?");
					update.setString(1, ab);
					update.setString(2, pname);
					update.executeUpdate();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	/* Use this method to take an ability from player. */
	
	public static void takePlayerAbility(String pname, String ability, CommandSender sender) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				List<String> abilities = MoxieSkills.PlayerAbilities.get(p.getName());
				file = new File(MoxieSkills.datafolder, "Data/" + p.getName() + ".yml");
				FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
				// Matching is case-sensitive, and only the last copy is removed: ["A","B","A"]
				// becomes ["A","B"].
				if (abilities.contains(ability)) {
					int i = abilities.lastIndexOf(ability);
					abilities.remove(i);
					MoxieSkills.PlayerAbilities.put(p.getName(), abilities);
					// The file is saved either way, but its Abilities list is set only when
					// something was removed.
					cf.set("Abilities", abilities);
				}
				try {
					cf.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file = new File(MoxieSkills.datafolder, "Data/" + pname + ".yml");
				if (file.exists()) {
					FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
					List<String> abilities = cf.getStringList("Abilities");
					if (abilities.contains(ability)) {
						int i = abilities.lastIndexOf(ability);
						abilities.remove(i);
						MoxieSkills.PlayerAbilities.put(pname, abilities);
						cf.set("Abilities", abilities);
					}
					try {
						cf.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					sender.sendMessage(Messaging.incorrectargument());
				}
			}
		} else {
			if (Bukkit.getPlayer(pname) != null) {
				Player p = Bukkit.getPlayer(pname);
				List<String> abilities = MoxieSkills.PlayerAbilities.get(p.getName());
				if (abilities.contains(ability)) {
					// SQL mode, online: the ability must also be enabled, remove(Object) drops the
					// first copy, and only the cache changes.
					if (MoxieSkills.AbilitiesEnabled.contains(ability)) {
						int i = MoxieSkills.AbilitiesEnabled.lastIndexOf(ability);
						ability = MoxieSkills.AbilitiesEnabled.get(i);
						abilities.remove(ability);
						MoxieSkills.PlayerAbilities.put(p.getName(), abilities);
					}
				}

			} else {
				MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
						cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
						cfg.getString("Defaults.Data.Pass"));
				try (Connection connection = mysql.open()) {
					PreparedStatement statement = connection
							.prepareStatement("SELECT Abilities FROM Moxie_UserData WHERE Name=?");
					statement.setString(1, pname);
					ResultSet rs = statement.executeQuery();
					rs.next();
					String ab = rs.getString("Abilities");
					if (ab == null) {
						// A null column leaves the row untouched; returning inside the try still
						// closes the connection.
						return;
					} else {
						// Matching ignores case and every copy is blanked: removing "DASH" from
						// "Dash,Leap,dash" leaves "Leap". If all parts go, an empty string is
						// written.
						String parts[] = ab.split(",");
						for (int i = 0; i < parts.length; i++) {
							if (parts[i].equalsIgnoreCase(ability)) {
								parts[i] = "";

							}
						}
						// rebuild the list without the removed entries
						ab = "";
						for (int i = 0; i < parts.length; i++) {
							if (!parts[i].isEmpty()) {
								ab = ab.isEmpty() ? parts[i] : ab + "," + parts[i];
							}
						}
					}
					PreparedStatement update = connection
							.prepareStatement("UPDATE Moxie_UserData SET Abilities=? WHERE Name=?");
					update.setString(1, ab);
					update.setString(2, pname);
					update.executeUpdate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	/* Add your ability to the list of enabled abilities if it is not there by default. */
	public static void RegisterAbility(String ability, Boolean purchase, Double cost, Integer wand, HashMap<String, Integer> requirements, String description, List<String> costtocast) {
		try {
			// An ability already in the enabled list is skipped entirely, so registering it again
			// doesn't change its cost, requirements or wand.
			if (!MoxieSkills.AbilitiesEnabled.contains(ability)) {
				MoxieSkills.AbilitiesEnabled.add(ability);
				// A cost is stored only when purchase is true.
				if (purchase)
					MoxieSkills.PurchasableAbilities.put(ability, cost);
				// normalize requirement keys to the skill names' casing
				for (Entry<String, Integer> entry : new HashMap<String, Integer>(requirements).entrySet()) {
					for (String skill : MoxieSkillsAPI.getSkills()) {
						if (skill.equalsIgnoreCase(entry.getKey())) {
							requirements.remove(entry.getKey());
							requirements.put(skill, entry.getValue());
						}
					}
				}
				// A null casting cost leaves AbilitiesCosts without an entry for this ability.
				if (costtocast != null)
					MoxieSkills.AbilitiesCosts.put(ability, costtocast);
				MoxieSkills.AbilitiesRequirements.put(ability, requirements);
				MoxieSkills.AbilitiesDescription.put(ability, description);

				// Abilities are grouped by wand number, and a new list is created for the first
				// ability on a wand.
				if (MoxieSkills.WandAbilities.containsKey(wand)) {
					MoxieSkills.WandAbilities.get(wand).add(ability);

				} else {
					List<String> abilityList = new ArrayList<String>();
					abilityList.add(ability);
					MoxieSkills.WandAbilities.put(wand, abilityList);
				}
				// Logged only when the ability was actually added.
				MoxieSkills.log.info("Registered ability: " + ability);
			}

		} catch (Exception ex) {
			// Any exception is printed and not rethrown, so the caller gets no sign that
			// registration failed.
			ex.printStackTrace();
		}
	}
	/* use this method to reload the player levels. Updates the cache of player levels. */
	public static void ReloadPlayerLevels(String name) {
		// Does nothing for a player who isn't online.
		if(Bukkit.getPlayer(name)!=null) {
			Player p = Bukkit.getPlayer(name);
			// The boot-down step runs first, and any exception from it is swallowed, so the
			// boot-up step always follows.
			try { PlayerBootDown.bootDownPlayer(p);} catch (Exception e1) {} 
			PlayerBootUp.bootUpPlayer(p);
		}
	}


	public static boolean isFireworksEnabled(String name) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Reads the FireworksEnabled key from the player's own file.
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			file = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
			// getBoolean gives false when the key is missing.
			Boolean enabled = cf.getBoolean("FireworksEnabled");
			if (enabled == null) {
				enabled = false;
			}
			if (enabled) {
				return true;
			} else {
				return false;
			}

		} else {
			// Reads the FireworksEnabled column of the player's Moxie_UserData row.
			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
					cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
					cfg.getString("Defaults.Data.Pass"));
			try (Connection connection = mysql.open()) {
				PreparedStatement statement = connection
						.prepareStatement("SELECT FireworksEnabled FROM Moxie_UserData WHERE Name=?");
				statement.setString(1, name);
				ResultSet rs = statement.executeQuery();
				rs.next();
				// JDBC getBoolean gives false for a SQL NULL value.
				Boolean enabled = rs.getBoolean("FireworksEnabled");
				if (enabled == null) {
					enabled = false;
				}
				if (enabled) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached only when the database branch threw, in which case the result is true.
		return true;
	}

	public static boolean isAbilitiesEnabled(String name) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Same pattern as isFireworksEnabled, reading the AbilitiesEnabled key or column.
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			file = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
			// getBoolean gives false when the key is missing.
			Boolean enabled = cf.getBoolean("AbilitiesEnabled");
			if (enabled == null) {
				enabled = false;
			}
			if (enabled) {
				return true;
			} else {
				return false;
			}

		} else {
			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
					cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
					cfg.getString("Defaults.Data.Pass"));
			try (Connection connection = mysql.open()) {
				PreparedStatement statement = connection
						.prepareStatement("SELECT AbilitiesEnabled FROM Moxie_UserData WHERE Name=?");
				statement.setString(1, name);
				ResultSet rs = statement.executeQuery();
				rs.next();
				// JDBC getBoolean gives false for a SQL NULL value.
				Boolean enabled = rs.getBoolean("AbilitiesEnabled");
				if (enabled == null) {
					enabled = false;
				}
				if (enabled) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached only when the database branch threw, in which case the result is true.
		return true;
	}

	public static boolean isXPNotificationEnabled(String name) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Same pattern, reading the XPNotifications key or column.
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			file = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
			// getBoolean gives false when the key is missing.
			Boolean enabled = cf.getBoolean("XPNotifications");
			if (enabled == null) {
				enabled = false;
			}
			if (enabled) {
				return true;
			} else {
				return false;
			}

		} else {
			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
					cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
					cfg.getString("Defaults.Data.Pass"));
			try (Connection connection = mysql.open()) {
				PreparedStatement statement = connection
						.prepareStatement("SELECT XPNotifications FROM Moxie_UserData WHERE Name=?");
				statement.setString(1, name);
				ResultSet rs = statement.executeQuery();
				rs.next();
				// JDBC getBoolean gives false for a SQL NULL value.
				Boolean enabled = rs.getBoolean("XPNotifications");
				if (enabled == null) {
					enabled = false;
				}
				if (enabled) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached only when the database branch threw, in which case the result is true.
		return true;
	}

	public static boolean isHiscoresToggled(String name) {
		File file = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Same pattern, reading the HiscoreToggle key or column.
		if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
			file = new File(MoxieSkills.datafolder, "Data/" + name + ".yml");
			FileConfiguration cf = YamlConfiguration.loadConfiguration(file);
			// getBoolean gives false when the key is missing.
			Boolean enabled = cf.getBoolean("HiscoreToggle");
			if (enabled == null) {
				enabled = false;
			}
			if (enabled) {
				return true;
			} else {
				return false;
			}

		} else {
			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"),
					cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"),
					cfg.getString("Defaults.Data.Pass"));
			try (Connection connection = mysql.open()) {
				PreparedStatement statement = connection
						.prepareStatement("SELECT HiscoreToggle FROM Moxie_UserData WHERE Name=?");
				statement.setString(1, name);
				ResultSet rs = statement.executeQuery();
				rs.next();
				// JDBC getBoolean gives false for a SQL NULL value.
				Boolean enabled = rs.getBoolean("HiscoreToggle");
				if (enabled == null) {
					enabled = false;
				}
				if (enabled) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached only when the database branch threw, in which case the result is true.
		return true;
	}
}
