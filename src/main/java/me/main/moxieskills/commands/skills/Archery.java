/*
 * Handles the archery command, routing no argument or "help" to a summary of the player's Archery
 * progress, and "xp" to a list of every configured XP reward for the skill. The summary reads the
 * player's "level,xp" string from MoxieSkills.PlayerSkillLevels, and the rewards come from
 * MoxieSkills.SkillsXP, where each key is either a numeric material id or a name.
 */
package me.main.moxieskills.commands.skills;

import java.util.Map;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.language.Messaging;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Archery implements CommandExecutor{

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args){
    	if (cmd.getName().equalsIgnoreCase("archery")){
    		if(!(sender instanceof Player)){
    			sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
    			return true;
    		}
    		if(!sender.hasPermission("moxie.archery.cmd")){
    			sender.sendMessage(Messaging.permissionserror());
    			return true;
    		}
    		// More than one argument matches no branch and ends at the final return without a
    		// reply.
    		if(args.length == 0){
    			Baseline(sender);
    			return true;
    		}else if(args.length == 1){
    			if(args[0].equalsIgnoreCase("help")){
    				Baseline(sender);
    				return true;
    			}else if(args[0].equalsIgnoreCase("xp")){
    				xpShow("Archery", (Player) sender);
    				return true;
    			}else{
    				sender.sendMessage(Messaging.incorrectargument());
    				return true;
    			}
    		}
    	}
		return true;
    }
	
	/**
	 * Suppresses the warning raised by the id-based Material.getMaterial lookup below.
	 */
	@SuppressWarnings("deprecation")
	public void xpShow(String s, Player p){
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + s + ":");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Type (Item): (XP Rewarded)");
		// A key that parses as a number is taken as a material id: "261" and "261.0" both become
		// id 261 through the int cast, and the line shows that material's enum name in lower case.
		// Any other key is printed lower-cased, as written.
		for (Map.Entry<String, Double> d : MoxieSkills.SkillsXP.get("Archery").entrySet()) {
			boolean isNumber = false;
			try{
				Double.parseDouble(d.getKey());
				isNumber = true;
			}catch(NumberFormatException e){
				// key is a name rather than a numeric material id
			}
			if(isNumber){
				p.sendMessage(ChatColor.DARK_GREEN + Material.getMaterial((int) Double.parseDouble(d.getKey())).toString().toLowerCase() + ": " + ChatColor.GOLD + d.getValue());	
			}else{
				p.sendMessage(ChatColor.DARK_GREEN + d.getKey().toLowerCase() + ": " + ChatColor.GOLD + d.getValue());
			}
	    }
	}
	
	public void Baseline(CommandSender sender){
		Player p = (Player) sender;
		
		String f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get("Archery");
		String[] k = f.split(",");
		Double lvl = Double.parseDouble(k[0]);
		Double xp = Double.parseDouble(k[1]);
		// The curve is the same as in the other skill summaries: level 3, multiplier 20 and 40 xp
		// give 9 / 2 * 20 - 40 = 50 XP left. The level is printed as a double, such as 3.0.
		Double m = ((lvl * lvl) / 2) * MoxieSkills.SkillsMultipliers.get("Archery") - xp;
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.RED + "Archery" + ChatColor.DARK_GREEN + " ---");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + MoxieSkills.SkillsDescriptions.get("Archery"));
		p.sendMessage("");
		p.sendMessage(ChatColor.RED + "--- --- --- --- ---");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "Current Level: " + ChatColor.GOLD + lvl);
		p.sendMessage(ChatColor.DARK_GREEN + "Current Experience: " + ChatColor.GOLD + xp);
		p.sendMessage(ChatColor.DARK_GREEN + "Next Level In: " + ChatColor.GOLD + m + " XP");
	}

}
