/*
 * Handles the /moxie command for players only. It sends text for help, description, the skill list
 * and a numbered ability list, and turns the top subcommand into an asynchronous hiscore lookup.
 * Each branch only sends chat messages, except top. Top schedules a Hiscores task owned by the
 * stored plugin instance, with a skill or null, an amount (10 by default) and the player's name.
 * Any other first argument gets the incorrect-argument message.
 */
package me.main.moxieskills.commands;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.commands.player.Hiscores;
import me.main.moxieskills.language.Messaging;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Base implements CommandExecutor{
	
	/**
	 * The plugin instance is passed to the scheduler as the owner of hiscore tasks.
	 */
	public MoxieSkills m;
	
	public Base(MoxieSkills instance){
		m = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
        if (cmd.getName().equalsIgnoreCase("moxie"))
        {   
        	// Every subcommand sends to a Player or checks one, so console senders are turned away
        	// before the cast.
        	if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
				return true;
        	}
        	
        	Player p = (Player) sender;
			
			
        	// No arguments shows the same list as /moxie help.
        	if(args.length == 0){
        		MoxieHelp(p);
        	}else{
        		if(args[0].equalsIgnoreCase("help")){
        			MoxieHelp(p);
        		}else if(args[0].equalsIgnoreCase("desc")){
        			MoxieDesc(p);
        		}else if(args[0].equalsIgnoreCase("skills")){
        			MoxieSkills(p);
        		}else if(args[0].equalsIgnoreCase("abilities")){
        			MoxieAbilities(p);
        		}else if(args[0].equalsIgnoreCase("top") && (args.length != 0)){
        			MoxieHiscores(p, args);
        		}else{
        			p.sendMessage(Messaging.incorrectargument());
        		}
        	}
        	return true;
        }
		return true;
	}
	public void MoxieHelp(Player p){
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Moxie Help:");
		p.sendMessage("");
			
			p.sendMessage(ChatColor.DARK_GREEN + "/moxie desc " + ChatColor.GOLD + "- Information about the plugin.");
			p.sendMessage(ChatColor.DARK_GREEN + "/moxie help " + ChatColor.GOLD + "- Displays this text.");
			p.sendMessage(ChatColor.DARK_GREEN + "/moxie skills " + ChatColor.GOLD + "- Lists the skills in Moxie.");
			p.sendMessage(ChatColor.DARK_GREEN + "/moxie abilities " + ChatColor.GOLD + "- Lists the abilities in Moxie.");
			p.sendMessage(ChatColor.DARK_GREEN + "/ability <Name|Id> " + ChatColor.GOLD + "- Displays an information tab on the ability.");
			p.sendMessage(ChatColor.DARK_GREEN + "/<Skill> " + ChatColor.GOLD + "- Displays an information tab on the skill.");
			p.sendMessage(ChatColor.DARK_GREEN + "/<Skill> xp" + ChatColor.GOLD + "- Lists all the ways to earn XP from a skill.");
			p.sendMessage(ChatColor.DARK_GREEN + "/minfo " + ChatColor.GOLD + "- View details like kills/deaths and playing time.");
			p.sendMessage(ChatColor.DARK_GREEN + "/mstats " + ChatColor.GOLD + "- View all your current skill levels.");
			p.sendMessage(ChatColor.DARK_GREEN + "/moxie top [skill] [amount] " + ChatColor.GOLD + "- HiScore tables for levels.");
			p.sendMessage(ChatColor.DARK_GREEN + "/mox " + ChatColor.GOLD + "- A more player focussed command; Type it for help.");

	}
	public void MoxieDesc(Player p){
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Moxie Description:");
		p.sendMessage("");
				 p.sendMessage(ChatColor.GOLD + "Moxie is a skills plugin that aims to do the following:");
				 p.sendMessage("");
				 p.sendMessage(ChatColor.GOLD + "     Provide a wide range of skills!");
				 p.sendMessage(ChatColor.GOLD + "     Give players many abilities to use with the skills!");
				 p.sendMessage(ChatColor.GOLD + "     Create a clear and simple set up for admins!");
				 p.sendMessage(ChatColor.GOLD + "     Create something fun for people to use!");
				 p.sendMessage("");
				 p.sendMessage(ChatColor.GOLD + "Created by ExampleDev");

	}
	public void MoxieSkills(Player p){
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Moxie Skills:");
		p.sendMessage("");
		for(String s : MoxieSkillsAPI.getSkills()){
			p.sendMessage(ChatColor.GOLD + "   -  " + s);
		}
		p.sendMessage("");
	}
	/**
	 * Numbers start at 1 and follow the iteration order of AbilitiesEnabled. /ability counts the
	 * same way, so a player can type these numbers there in place of a name.
	 */
	public void MoxieAbilities(Player p){
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Moxie Abilities:");
		String s = "";
		Integer i = 1;
		for(String ability : MoxieSkills.AbilitiesEnabled){
			p.sendMessage(ChatColor.GOLD + ability + ChatColor.DARK_GREEN + " (" + i + ")" );
			i = i + 1;
		}
		p.sendMessage("");
		p.sendMessage(s);
	}
	public void MoxieHiscores(Player p, String[] args){
		// Permission is checked before any parsing, so a player without moxie.hiscores gets only
		// the permission error.
		if(!p.hasPermission("moxie.hiscores")){
			p.sendMessage(Messaging.permissionserror());
			return;
		}
		if(args.length == 1){
			if(args[0].equalsIgnoreCase("top")){
				// A bare /moxie top asks for 10 entries with a null skill.
				Bukkit.getScheduler().runTaskAsynchronously(m, new Hiscores(null, 10, p.getName()));
			}else{
				p.sendMessage(Messaging.incorrectargument());
				return;
			}
		}else{
			if(args[0].equalsIgnoreCase("top")){
				try {
					// A numeric second argument is an amount with a null skill, and any arguments
					// after it are ignored; for example, /moxie top 5 x gives amount 5.
					int i = Integer.parseInt(args[1]);
					Bukkit.getScheduler().runTaskAsynchronously(m, new Hiscores(null, i, p.getName()));
				} catch (Exception e) {
					// second argument is a skill name rather than an amount
					if(args.length == 2){
						// Example: in /moxie top mining, mining fails to parse, there are two
						// arguments, and the lookup becomes skill mining with amount 10.
						Bukkit.getScheduler().runTaskAsynchronously(m, new Hiscores(args[1], 10, p.getName()));
					}else if(args.length == 3){
						try {
							// Example: /moxie top mining 5 becomes skill mining with amount 5. A
							// non-numeric third argument gives the incorrect-argument message.
							int i = Integer.parseInt(args[2]);
							Bukkit.getScheduler().runTaskAsynchronously(m, new Hiscores(args[1], i, p.getName()));
							p.sendMessage("");
						} catch (Exception e2) {
							p.sendMessage(Messaging.incorrectargument());
							return;
						}
					}else if(args.length > 3){
						// Four or more arguments with a non-numeric second one are rejected.
						p.sendMessage(Messaging.incorrectargument());
						return;
					}
				}
			}else{
				p.sendMessage(Messaging.incorrectargument());
				return;
			}
		}
	}
}
