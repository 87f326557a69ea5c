/*
 * Handles the mstats chat command, which prints skill levels and experience either for the calling
 * player or for another player named in the first argument. The caller's own stats come from the
 * in-memory MoxieSkills.PlayerSkillLevels map, where each skill maps to a "level,xp" string.
 * Another player's stats are read from the storage chosen by Defaults.Data.Type in Config.yml: a
 * per-player YAML file under the Data folder, or otherwise a row of the Moxie_SkillsData table.
 * isInFolder keeps the YAML lookup inside the Data folder, and only players, not the console, get
 * past the first check.
 */
package me.main.moxieskills.commands.player;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.data.MySQL;
import me.main.moxieskills.language.Messaging;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Stats implements CommandExecutor{
	
	/**
	 * Plugin instance, used only to locate the data folder that holds Config.yml and the Data
	 * directory.
	 */
	public MoxieSkills m;

	public Stats(MoxieSkills instance) {
		m = instance;
	}
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args){
    	// Every path returns true, so Bukkit never prints the command's usage text, even for a
    	// command name this executor does not handle.
    	if (cmd.getName().equalsIgnoreCase("mstats")){
    		if(!(sender instanceof Player)){
    			sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
    			return true;
    		}
    		Player p = (Player) sender;
    		// Any argument count other than zero is treated as a lookup of another player; only
    		// args[0] is read and any further arguments are ignored.
    		if(args.length == 0){
    			if(!p.hasPermission("moxie.stats")){
        			p.sendMessage(Messaging.permissionserror());
        			return true;
    			}
    			String n = p.getName();
    			List<Double> t = new ArrayList<Double>();
    			p.sendMessage("");
    			p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.DARK_PURPLE + n + ChatColor.DARK_GREEN + " ---");
    			p.sendMessage("");
    			p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Skills:");
    			p.sendMessage("");
    			p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Skill: Level (xp)");
    			// Each skill's stored value is split on the comma: "3.0,120.5" gives level 3.0,
    			// shown truncated as 3, and xp 120.5. The fourteen skills are listed in a fixed
    			// order, and each level is also pushed onto t for the total.
    			String skill = "Attack";
    			String f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			String[] k = f.split(",");
    			Double lvl = Double.parseDouble(k[0]);
    			Double xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Attack: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Strength";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Strength: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Defence";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Defence: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Archery";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Archery: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Constitution";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Constitution: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Agility";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Agility: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Cooking";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Cooking: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Crafting";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Crafting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Enchanting";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Enchanting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Fishing";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Fishing: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Herblore";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Herblore: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Mining";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Mining: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Smelting";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Smelting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			skill = "Woodcutting";
    			f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
    			k = f.split(",");
    			lvl = Double.parseDouble(k[0]);
    			xp = Double.parseDouble(k[1]);
    			t.add(lvl);
    			p.sendMessage(ChatColor.DARK_GREEN + "Woodcutting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
    			
    			// The levels are summed as doubles and truncated once at the end. With level 1.0
    			// in all fourteen skills, the total is 14.
    			Double d = 0.0;
    			for(int i = 0; i <= t.size() - 1; i++){
    				d = d + t.get(i);
    			}
    			// Each line truncates its own level but the total truncates only the sum, so
    			// levels 2.6 and 3.7 display as 2 and 3 yet add to 6.3, shown as 6.
    			p.sendMessage(ChatColor.GOLD + "Total Level: " + ChatColor.RED + d.intValue());
    			return true;
    		}
    		
    		// Viewing someone else needs the separate moxie.stats.others permission, even if the
    		// caller already holds moxie.stats.
    		if(!p.hasPermission("moxie.stats.others")){
    			p.sendMessage(Messaging.permissionserror());
    			return true;
    		}
    		// The header echoes the name exactly as typed and is printed before the name is
    		// checked, so an unknown player still gets the header, followed by the not-found line.
    		String n = args[0];
    		p.sendMessage("");
    		p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.DARK_PURPLE + n + ChatColor.DARK_GREEN + " ---");
    		p.sendMessage("");
    		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Skills:");
    		p.sendMessage("");
    		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Skill: Level (xp)");
    		
    		Double lvl;
    		Double xp;
    		
    		// Config.yml is reloaded from disk on every lookup, so a change to Defaults.Data.Type
    		// takes effect on the next command without a restart.
    		File nf = new File(m.getDataFolder(), "Config.yml");
    		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
    		if(cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")){
    			// The typed name becomes part of a file path, so the canonical-path check below
    			// rejects names such as "../Config" that would resolve outside the Data folder.
    			nf = new File(m.getDataFolder(), "Data/" + args[0] + ".yml");
    			if(!nf.exists() || !isInFolder(new File(m.getDataFolder(), "Data"), nf)){
    				p.sendMessage(ChatColor.RED + "Player not found!");
    				return true;
    			}
    			cfg = YamlConfiguration.loadConfiguration(nf);
    			// Each key under Skills is listed in whatever order the section returns it, with
    			// the level printed as a double (5.0, not 5). When the file has no Skills section,
    			// nothing follows the header and control falls through to the final return.
    			ConfigurationSection sec = cfg.getConfigurationSection("Skills");
    			if(sec != null){
        			Set<String> keys = sec.getKeys(false);
        			for(String key : keys) {
        				String[] x;
        				x = cfg.getString("Skills." + key).split(",");
        				lvl = Double.parseDouble(x[0]);
        				xp = Double.parseDouble(x[1]);
        
        				p.sendMessage(ChatColor.DARK_GREEN + key + ": " + ChatColor.GOLD + lvl + " " + ChatColor.ITALIC + "(" + xp + ")");
        			}
        			return true;	
    			}
    		}else{
    			// A fresh connection is opened for each lookup, using the Defaults.Data.*
    			// settings, and closed however the lookup ends.
    			MySQL MySQL = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
				try (Connection c = MySQL.open()) {
        			// The name is bound as a parameter rather than concatenated into the SQL text,
        			// and only the first matching row is read.
        			PreparedStatement st = c.prepareStatement("SELECT * FROM Moxie_SkillsData WHERE Name=?");
        			st.setString(1, args[0]);
        			ResultSet rs = st.executeQuery();
        			if(!rs.next()){
        				p.sendMessage(ChatColor.RED + "Player not found!");
        				return true;
        			}
        			
        			// Columns are read by skill name, so the table needs one column per skill
        			// returned by MoxieSkillsAPI.getSkills(). A null value, or one without a
        			// comma, is shown as level 1.0 with 1.0 xp; otherwise the two parts are
        			// printed as stored text, not parsed as numbers.
        			for(String s : MoxieSkillsAPI.getSkills()){
        				String b = rs.getString(s);
        				if(b == null){
        					b = "1.0,1.0";
        				}else{
        					String[] num = b.split(",");
        					if(num.length < 2){
        						b = "1.0,1.0";
        					}	
        				}
        				String[] r = b.split(",");
        				p.sendMessage(ChatColor.DARK_GREEN + s + ": " + ChatColor.GOLD + r[0] + " " + ChatColor.ITALIC + "(" + r[1] + ")");
        			}
        			
        			return true;
				} catch (Exception e) {
					e.printStackTrace();
					p.sendMessage(ChatColor.RED + "Could not read the player data!");
				}
    		}
    	}
		return true;
    }

    /**
     * Returns true only when the file's canonical path lies under base. The separator is appended
     * so that a sibling such as Data2 does not pass as inside Data: with base /srv/p/Data the
     * prefix is /srv/p/Data/, which /srv/p/Data2/x.yml lacks. Canonical paths resolve . and ..
     * first, so Data/../Config.yml fails. If either path cannot be resolved, the file is treated
     * as outside.
     */
    private static boolean isInFolder(File base, File file){
    	try{
    		String b = base.getCanonicalPath() + File.separator;
    		return file.getCanonicalPath().startsWith(b);
    	}catch(IOException e){
    		return false;
    	}
    }
}
