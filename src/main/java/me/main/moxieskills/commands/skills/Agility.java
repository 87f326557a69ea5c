/*
 * Handles the agility command. With no argument or "help" it shows the player's Agility level,
 * experience and the XP left to the next level, and with "xp" it shows the XP rewarded for a fall.
 * Both read static maps on MoxieSkills (PlayerSkillLevels, SkillsXP, SkillsMultipliers,
 * SkillsDescriptions), which must already hold entries for this player and skill.
 */
package me.main.moxieskills.commands.skills;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.language.Messaging;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Agility implements CommandExecutor{

	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args){
    	if (cmd.getName().equalsIgnoreCase("agility")){
    		if(!(sender instanceof Player)){
    			sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
    			return true;
    		}
    		if(!sender.hasPermission("moxie.agility.cmd")){
    			sender.sendMessage(Messaging.permissionserror());
    			return true;
    		}
    		// Two or more arguments match no branch and reach the final return with no reply.
    		if(args.length == 0){
    			Baseline(sender);
    			return true;
    		}else if(args.length == 1){
    			if(args[0].equalsIgnoreCase("help")){
    				Baseline(sender);
    				return true;
    			}else if(args[0].equalsIgnoreCase("xp")){
    				xpShow("Agility", (Player) sender);
    				return true;
    			}else{
    				sender.sendMessage(Messaging.incorrectargument());
    				return true;
    			}
    		}
    	}
		return true;
    }
	
	public void xpShow(String s, Player p){
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + s + ":");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Type (Item): (XP Rewarded)");
		// arg stays empty, so the reward line always ends in "()". The parameter s only titles the
		// header; the skill looked up is fixed as Agility.
		String arg = "";
    	String skill = "Agility";
    	Double xp;
    	String name = "FallDistance";
    	xp = MoxieSkills.SkillsXP.get(skill).get(name);
    	p.sendMessage(ChatColor.DARK_GREEN + "Fall Distance: " + ChatColor.GOLD + xp + " " + ChatColor.ITALIC + "(" + arg + ")");
	}
	
	public void Baseline(CommandSender sender){
		Player p = (Player) sender;
		String skill = "Agility";
		String f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
		String[] k = f.split(",");
		Double lvl = Double.parseDouble(k[0]);
		Double xp = Double.parseDouble(k[1]);
		// The XP to the next level is half the level squared times the skill's multiplier, minus
		// the current xp: level 4, multiplier 10 and 50 xp give 16 / 2 * 10 - 50 = 30.
		Double m = ((lvl * lvl) / 2) * MoxieSkills.SkillsMultipliers.get("Agility") - xp;
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.RED + "Agility" + ChatColor.DARK_GREEN + " ---");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + MoxieSkills.SkillsDescriptions.get("Agility"));
		p.sendMessage("");
		p.sendMessage(ChatColor.RED + "--- --- --- --- ---");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "Current Level: " + ChatColor.GOLD + lvl);
		p.sendMessage(ChatColor.DARK_GREEN + "Current Experience: " + ChatColor.GOLD + xp);
		p.sendMessage(ChatColor.DARK_GREEN + "Next Level In: " + ChatColor.GOLD + m + " XP");
	}
}
