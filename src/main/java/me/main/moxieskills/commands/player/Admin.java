/*
 * Runs the /madmin subcommands for any sender with moxie.admin, console included, since it works
 * on CommandSender rather than Player. Each subcommand checks its exact argument count, calls one
 * MoxieSkillsAPI method with the target name and the sender, then sends a confirmation. Inside the
 * try blocks, exceptions from parsing or from the API call turn into the incorrect-argument
 * message plus the usage line. No arguments, or help, prints the help list.
 */
package me.main.moxieskills.commands.player;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.language.Messaging;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Admin implements CommandExecutor{
	
	public MoxieSkills m;
	
	public Admin(MoxieSkills instance){
		m = instance;
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
        if (cmd.getName().equalsIgnoreCase("madmin"))
        {   
        	// The permission check comes first, so even the help list is held back from senders
        	// without moxie.admin.
        	if(!sender.hasPermission("moxie.admin")){
        		sender.sendMessage(Messaging.permissionserror());
        		return true;
        	}
        	if(args.length == 0){
        		help(sender);
        		return true;
        	}
        	if(args[0].equalsIgnoreCase("help")){
        		help(sender);
        		return true;
        	}else if(args[0].equalsIgnoreCase("reset")){
        		if(args.length != 2){
        			sender.sendMessage(Messaging.incorrectargument());
    				sender.sendMessage(ChatColor.RED + "/madmin reset <name>");
        			return true;
        		}
        		MoxieSkillsAPI.ResetPlayerLevels(args[1], sender);
        		sender.sendMessage(Messaging.skillsreset());
        	}else if(args[0].equalsIgnoreCase("setlevel")){
        		if(args.length != 4){
        			sender.sendMessage(Messaging.incorrectargument());
    				sender.sendMessage(ChatColor.RED + "/madmin setlevel <name> <skill> <level>");
        			return true;
        		}
        		try {
        			String name = args[1];
                	String skill = args[2];
            		// Levels are parsed as doubles and cut to int with intValue, which truncates
            		// toward zero, so 2.9 becomes 2 and -1.5 becomes -1. Text that is not a number
            		// throws NumberFormatException and lands in the catch.
            		Double level = Double.parseDouble(args[3]);
            		// lv holds the same truncated value, so the message reports the level that was
            		// passed to the API.
            		Integer lv = level.intValue();
            		MoxieSkillsAPI.setPlayerLevel(name, skill, level.intValue(), sender);
    				sender.sendMessage(Messaging.playerlevelchangea(skill, lv));
				} catch (Exception e) {
					sender.sendMessage(Messaging.incorrectargument());
					sender.sendMessage(ChatColor.RED + "/madmin setlevel <name> <skill> <level>");
				}
        		return true;
        	}else if(args[0].equalsIgnoreCase("givelevel")){
        		if(args.length != 4){
        			sender.sendMessage(Messaging.incorrectargument());
    				sender.sendMessage(ChatColor.RED + "/madmin givelevel <name> <skill> <level>");
        			return true;
        		}
        		try {
        			String name = args[1];
                	String skill = args[2];
            		Double level = Double.parseDouble(args[3]);
            		// The confirmation is sent only after givePlayerLevel returns; if that call
            		// throws, the usage line is shown instead.
            		MoxieSkillsAPI.givePlayerLevel(name, skill, level.intValue(), sender);
            		Integer lv = level.intValue();
            		sender.sendMessage(Messaging.playerlevelgivea(skill, lv));
				} catch (Exception e) {
					sender.sendMessage(Messaging.incorrectargument());
					sender.sendMessage(ChatColor.RED + "/madmin givelevel <name> <skill> <level>");
				}
        		return true;
        	}else if(args[0].equalsIgnoreCase("givexp")){
        		if(args.length != 4){
        			sender.sendMessage(Messaging.incorrectargument());
    				sender.sendMessage(ChatColor.RED + "/madmin givexp <name> <skill> <xp>");
        			return true;
        		}
        		try {
        			String name = args[1];
                	String skill = args[2];
            		// XP keeps its fractional part, unlike levels, so 12.5 is passed as 12.5.
            		Double xp = Double.parseDouble(args[3]);
            		MoxieSkillsAPI.givePlayerXP(name, skill, xp, sender);
    				sender.sendMessage(Messaging.playerxpgivea(skill, xp));
				} catch (Exception e) {
					sender.sendMessage(Messaging.incorrectargument());
					sender.sendMessage(ChatColor.RED + "/madmin givexp <name> <skill> <xp>");
				}
        		return true;
        	}else if(args[0].equalsIgnoreCase("giveability")){
        		// giveability and remability take three arguments, one fewer than the level and XP
        		// subcommands.
        		if(args.length != 3){
        			sender.sendMessage(Messaging.incorrectargument());
    				sender.sendMessage(ChatColor.RED + "/madmin giveability <name> <ability>");
        			return true;
        		}
        		try {
        			String name = args[1];
                	String ability = args[2];
                	// The ability name is passed exactly as typed, with no check against
                	// AbilitiesEnabled here.
                	MoxieSkillsAPI.givePlayerAbility(name, ability, sender);
            		sender.sendMessage(Messaging.playerabilitygive(ability));
				} catch (Exception e) {
					sender.sendMessage(Messaging.incorrectargument());
					sender.sendMessage(ChatColor.RED + "/madmin giveability <name> <ability>");
				}
        		return true;
        	}else if(args[0].equalsIgnoreCase("reload")){
        		// Only players who are online now are reloaded, with one ReloadPlayerLevels call
        		// each.
        		for(Player p : Bukkit.getOnlinePlayers()){
        			MoxieSkillsAPI.ReloadPlayerLevels(p.getName());
        		}
        		sender.sendMessage(Messaging.moxiesaved());
        	}else if(args[0].equalsIgnoreCase("remability") || args[0].equalsIgnoreCase("takeability")){
        		if(args.length != 3){
        			sender.sendMessage(Messaging.incorrectargument());
    				sender.sendMessage(ChatColor.RED + "/madmin remability <name> <ability>");
        			return true;
        		}
        		try {
        			String name = args[1];
                	String ability = args[2];
                	MoxieSkillsAPI.takePlayerAbility(name, ability, sender);
                	sender.sendMessage(Messaging.playerabilitytake(ability));
				} catch (Exception e) {
					sender.sendMessage(Messaging.incorrectargument());
					sender.sendMessage(ChatColor.RED + "/madmin remability <name> <ability>");
				}
        		return true;
        	}
        }
		return true;
	}
	
	/**
	 * Takes a CommandSender so the same list works for the console and for players.
	 */
	public void help(CommandSender p){
			
			p.sendMessage(ChatColor.BOLD + "" + ChatColor.DARK_GREEN + "Moxie Admin Help:");
			p.sendMessage("");

			p.sendMessage(ChatColor.DARK_GREEN + "/madmin reload" + ChatColor.GOLD + " - Reload all the player levels from file.");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin reset <name>" + ChatColor.GOLD + " - Reset a player's levels.");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin setlevel <name> <skill> <level>" + ChatColor.GOLD + " - Set a player's skill level.");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin givelevel <name> <skill> <level>" + ChatColor.GOLD + " - Give a player skill levels");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin givexp <name> <skill> <xp>" + ChatColor.GOLD + " - Give a player skill XP.");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin xpbottle <amount>" + ChatColor.GOLD + " - Give yourself some MoxieXP Bottles.");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin giveability <name> <ability>" + ChatColor.GOLD + " - Give a player abilities.");
			p.sendMessage(ChatColor.DARK_GREEN + "/madmin takeability <name> <ability>" + ChatColor.GOLD + " - Take a player's abilities.");

	}
}
