/*
 * Handles the minfo command, showing kills, deaths, kill:death ratio, first and last login and
 * playing time in chat. With no arguments it shows the sender's own record and adds the time
 * elapsed since the Date kept for them in MoxieSkills.PlayerDates. With a name it shows that
 * player's stored record, behind the moxie.info.others permission. Config.yml decides on each call
 * whether records come from a Data/<name>.yml file or a Moxie_UserData row in MySQL. Both views
 * print the same layout, differing in header wording and date formatting.
 */
package me.main.moxieskills.commands.player;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;
import me.main.moxieskills.language.Messaging;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Info implements CommandExecutor {

	/**
	 * Plugin instance whose data folder locates the Data directory of per-player files.
	 */
	public MoxieSkills m;
	public Info(MoxieSkills instance) {
		m = instance;
	}

	/**
	 * Compares canonical paths so that "..", "." and symbolic links are resolved first; the
	 * separator appended to the base keeps a sibling such as Data2 from passing as a prefix match.
	 * An IOException counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text; the console is
	 * refused before any lookup.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		
	    if(cmd.getName().equalsIgnoreCase("minfo")) {
	    	
	    	if(!(sender instanceof Player)){
	        	sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
	        	return true;
	        }
	    	
	    	Player p = (Player) sender;
	    	if(!p.hasPermission("moxie.info")){
	        	p.sendMessage(Messaging.permissionserror());
	        	return true;
	        }        
	    	
	    	String n = p.getName();
	    	
	    	if(args.length == 0) {
	    		
	    		if(!p.hasPermission("moxie.info")){
		        	p.sendMessage(Messaging.permissionserror());
		        	return true;
		        }        
		    	
		    	File nf = new File(MoxieSkills.datafolder, "Config.yml");
	    		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
	    		Date d1 = new Date();
	    		Date d2 = new Date();
	    		Long Milliseconds = (long) 0;
	    		Date d3 = new Date();
	    		Integer Hours = 0;
	    		Integer Minutes = 0;
	    		Integer Seconds = 0;
	    		Integer KD = 0;
	    		Integer kills = 0;
	    		Integer deaths = 0;
	    		String s1 = "";
	    		String s2 = "";
		        if(cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
		    		nf = new File(m.getDataFolder(), "Data/" + p.getName() +".yml");
			        FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
			        // FirstLogin and LastLogin must load as Date objects; they are shown with
			        // Date.toString here, unlike the day/month/year form used for other players.
			        d1 = (Date) cf.get("FirstLogin");
			        d2 = (Date) cf.get("LastLogin");
			        s1 = d1.toString();
			        s2 = d2.toString();  
			        Milliseconds = cf.getLong("PlayingTime");
			        d3 = new Date();
			        // Adds the span since the Date kept under this player's name in
			        // MoxieSkills.PlayerDates to the stored total; a missing entry there makes
			        // getTime throw.
			        Milliseconds += d3.getTime() - MoxieSkills.PlayerDates.get(p.getName()).getTime();
			        // Worked example: 3,725,000 ms gives 1 hour with 125,000 ms left, so 2
			        // minutes, then 5,000 ms, so 5 seconds; leftover milliseconds are dropped.
			        Hours = (int) (Milliseconds / 3600000);
			        Minutes = (int) ((Milliseconds % 3600000) / 60000);
			        Seconds = (int) ((Milliseconds % 3600000 % 60000) / 1000);
			        KD = 0;
			        kills = cf.getInt("Kills");
			        deaths = cf.getInt("Deaths");
			        // Integer division: 7 kills and 2 deaths give 3, 3 kills and 5 deaths give 0,
			        // and 0 deaths leaves 0; a ratio of 0 hides the ratio line.
			        if(cf.getInt("Deaths") != 0) {
				        KD = cf.getInt("Kills") / cf.getInt("Deaths");
			        }
		        } else {
		        	MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
		    		try (Connection c = mysql.open()) {
						PreparedStatement st = c.prepareStatement("SELECT * FROM Moxie_UserData WHERE Name=?");
						st.setString(1, p.getName());
						ResultSet rs = st.executeQuery();
				        // If no row exists for the name, the reads below throw. The exception is
				        // printed and the player is told the data could not be read.
				        rs.next();
				        // The login columns are printed as the strings stored in the row, without
				        // reformatting.
				        s1 = rs.getString("FirstLogin");
				        s2 = rs.getString("LastLogin");
				        d3 = new Date();
				        Milliseconds = rs.getLong("PlayingTime");
				        Milliseconds += d3.getTime() - MoxieSkills.PlayerDates.get(p.getName()).getTime();
				        Hours = (int) (Milliseconds / 3600000);
				        Minutes = (int) ((Milliseconds % 3600000) / 60000);
				        Seconds = (int) ((Milliseconds % 3600000 % 60000) / 1000);
				        KD = 0;
				        kills = rs.getInt("Kills");
				        deaths = rs.getInt("Deaths");
				        if(rs.getInt("Deaths") != 0) {
					        KD = rs.getInt("Kills") / rs.getInt("Deaths");
				        }
						} catch (Exception e1) {
							e1.printStackTrace();
							p.sendMessage(ChatColor.RED + "Could not read the player data!");
							return true;
					}
		        }
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.DARK_PURPLE + n + ChatColor.DARK_GREEN + " ---");
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN+""+ChatColor.ITALIC+"Info:");
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN + "Total Kills (Player): " + ChatColor.GOLD + kills);
		        p.sendMessage(ChatColor.DARK_GREEN + "Total Deaths (Player): " + ChatColor.GOLD + deaths);
		        if(KD != 0) {
		        	p.sendMessage(ChatColor.DARK_GREEN + "Kill:Death Ratio: " + ChatColor.GOLD + KD);
		        }
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN + "First Login: " + ChatColor.GOLD + s1);
		        p.sendMessage(ChatColor.DARK_GREEN + "Last Login: " + ChatColor.GOLD + s2);
		        p.sendMessage(ChatColor.DARK_GREEN + "Playing Time: " + ChatColor.GOLD + Hours + " hours, " + Minutes + " minutes, and " + Seconds + " seconds.");
		        return true;
	    	} else if(args.length > 0) {
	    		File nf = new File(MoxieSkills.datafolder, "Config.yml");
	    		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
	    		Date d1 = new Date();
	    		Date d2 = new Date();
	    		String s1 = "";
	    		String s2 = "";
	    		Long Milliseconds = (long) 0;
	    		Integer Hours = 0;
	    		Integer Minutes = 0;
	    		Integer Seconds = 0;
	    		Integer KD = 0;
	    		Integer kills = 0;
	    		Integer deaths = 0;
	    		// Only the YAML branch uses this format, day/month/year with 24-hour time; SQL
	    		// login values stay as stored.
	    		DateFormat df = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
	    		if(cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
	    			// The permission is checked in each branch before any file or row for the
	    			// named player is read.
	    			if(!p.hasPermission("moxie.info.others")){
			        	p.sendMessage(Messaging.permissionserror());
			        	return true;
			        }    
			    	// args[0] goes straight into a path, so isInside confirms the resolved file
			    	// stays under Data before it is read; a name such as ../Config resolves
			    	// outside and is reported as not found, as is a missing file.
			    	nf = new File(m.getDataFolder(), "Data/" + args[0] +".yml");
			        if(!isInside(new File(m.getDataFolder(), "Data"), nf) || !nf.exists()){
			        	p.sendMessage(ChatColor.RED + "Player not found!");
			        	return true;
			        }
			        FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
			        d1 = (Date) cf.get("FirstLogin");
			        d2 = (Date) cf.get("LastLogin");
			        s1 = df.format(d1);
			        s2 = df.format(d2);        
			        // The stored total is shown as is, with no live session time added, unlike the
			        // sender's own view.
			        Milliseconds = cf.getLong("PlayingTime");
			        Hours =  (int) (Milliseconds / 3600000);
			        Minutes =  (int) ((Milliseconds % 3600000) / 60000);
			        Seconds =  (int) ((Milliseconds % 3600000 % 60000) / 1000);
			        KD = 0;
			        kills = cf.getInt("Kills");
			        deaths = cf.getInt("Deaths");
			        if(cf.getInt("Deaths") != 0) {
				        KD = cf.getInt("Kills") / cf.getInt("Deaths");
			        }
	    		} else {
	    			if(!p.hasPermission("moxie.info.others")){
			        	p.sendMessage(Messaging.permissionserror());
			        	return true;
			        }   
	    			MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
		    		try (Connection c = mysql.open()) {
						PreparedStatement st = c.prepareStatement("SELECT * FROM Moxie_UserData WHERE Name=?");
						// The name is bound as a parameter rather than joined into the SQL text.
						st.setString(1, args[0]);
						ResultSet rs = st.executeQuery();
				        // No matching row gives a not-found reply rather than an exception.
				        if(!rs.next()){
				        	p.sendMessage(ChatColor.RED + "Player not found!");
				        	return true;
				        }
				        s1 = rs.getString("FirstLogin");
				        s2 = rs.getString("LastLogin");
				        Milliseconds = rs.getLong("PlayingTime");
				        Hours =  (int) (Milliseconds / 3600000);
				        Minutes =  (int) ((Milliseconds % 3600000) / 60000);
				        Seconds =  (int) ((Milliseconds % 3600000 % 60000) / 1000);
				        KD = 0;
				        kills = rs.getInt("Kills");
				        deaths = rs.getInt("Deaths");
				        if(rs.getInt("Deaths") != 0) {
					        KD = rs.getInt("Kills") / rs.getInt("Deaths");
				        }
						} catch (Exception e1) {
							// Any SQL failure ends the command after telling the sender, so none
							// of the info block is printed.
							e1.printStackTrace();
							p.sendMessage(ChatColor.RED + "Could not read the player data!");
							return true;
					}
	    		}
	    		p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.DARK_PURPLE + args[0] + ChatColor.DARK_GREEN + " ---");
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN+""+ChatColor.ITALIC+"Info:");
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN + "Total Kills: " + ChatColor.GOLD + kills);
		        p.sendMessage(ChatColor.DARK_GREEN + "Total Deaths: " + ChatColor.GOLD + deaths);
		        if(KD != 0) {
			        p.sendMessage(ChatColor.DARK_GREEN + "Kill:Death Ratio: " + ChatColor.GOLD + KD);
		        }
		        p.sendMessage("");
		        p.sendMessage(ChatColor.DARK_GREEN + "First Login: " + ChatColor.GOLD + s1);
		        p.sendMessage(ChatColor.DARK_GREEN + "Last Login: " + ChatColor.GOLD + s2);
		        p.sendMessage(ChatColor.DARK_GREEN + "Playing Time: " + ChatColor.GOLD + Hours + " hours, " + Minutes + " minutes, and " + Seconds + " seconds.");
		        return true;
	    	} else {
	    		return true;
	
	    	}       
	    	
	    }
		// Reached only for command names other than minfo.
		return true;
    }
}
