/*
 * Handles the Crafting skill command for players. Console senders and players lacking
 * "moxie.crafting.cmd" are refused with a message. Otherwise no argument or "help" prints the
 * player's level summary, and "xp" lists the XP rewards. The summary parses the player's
 * "level,xp" string from MoxieSkills.PlayerSkillLevels and combines it with the "Crafting" entries
 * in SkillsMultipliers and SkillsDescriptions. The reward list walks the "Crafting" map in
 * SkillsXP.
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

public class Crafting implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("crafting")) {
			// Only a Player may pass this check, which makes the later casts to Player valid. The
			// console gets this error and falls through to return true.
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
			}
			else {
				if(!sender.hasPermission("moxie.crafting.cmd"))
				{
					sender.sendMessage(Messaging.permissionserror());
					return true;
				}
				else {
					
					// "help" below does the same as an empty argument list.
					if(args.length == 0) {
						Baseline(sender);
						return true;
					}
					
					if(args.length == 1) {
						
						if(args[0].equalsIgnoreCase("help")) {
							Baseline(sender);
							return true;
						}
						
						if(args[0].equalsIgnoreCase("xp")) {
							xpShow("Crafting", (Player) sender);
							return true;
						}
						
						// Sent only for a single unrecognised argument. Two or more arguments
						// match no branch and produce no message.
						sender.sendMessage(Messaging.incorrectargument()); 
						
					}
					
				}
			}
			
		}
		
		// Returning true on every path keeps Bukkit from printing the usage text.
		return true;
	}
	
	/**
	 * Prints a header, then one line per reward entry. Numeric keys are read as material ids and
	 * shown by material name, and text keys are shown lowercased.
	 */
	public void xpShow(String s, Player p) {
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + s + ":");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Type (Item): " + "(XP Rewarded)");
		for(Map.Entry<String, Double> d : MoxieSkills.SkillsXP.get("Crafting").entrySet()) {
			
			boolean isNumber = false;
			
			// The parse only decides whether the key is numeric. A NumberFormatException means it
			// is a name.
			try {
		        Double.parseDouble(d.getKey());
		        isNumber = true;
			} catch (NumberFormatException e) {
		        isNumber = false;
			}
			
			if(isNumber == false) {
				p.sendMessage(ChatColor.DARK_GREEN + d.getKey().toLowerCase() + ": " + ChatColor.GOLD + d.getValue());
			} 
			else {
				// The key is cast to int, so "58.0" becomes id 58 before the material lookup.
				p.sendMessage(ChatColor.DARK_GREEN + Material.getMaterial((int) Double.parseDouble(d.getKey())).toString().toLowerCase() + ": " + ChatColor.GOLD + d.getValue());
			}
		
		}
		
	}
	
	/**
	 * Splits the player's stored "level,xp" value, for example "2,1", into level and XP.
	 */
	public void Baseline(CommandSender sender) {
		Player p = (Player) sender;
		String f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get("Crafting");
		String[] k = f.split(",");
		Double lvl = Double.parseDouble(k[0]);
		Double xp = Double.parseDouble(k[1]);
		// Remaining XP is lvl²/2 × multiplier − xp. For example, level 2, multiplier 3 and xp 1
		// give 4/2 = 2, then 2 × 3 = 6, and 6 − 1 = 5.0.
		Double m = ((lvl*lvl)/2)*MoxieSkills.SkillsMultipliers.get("Crafting")-xp;
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.RED + "Crafting" + ChatColor.DARK_GREEN + " " + "---");
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + MoxieSkills.SkillsDescriptions.get("Crafting"));
		p.sendMessage("");
		p.sendMessage(ChatColor.RED + "--- --- --- --- ---");
		p.sendMessage("");
		// The Doubles print with a decimal part, such as "2.0".
		p.sendMessage(ChatColor.DARK_GREEN + "Current Level: " + ChatColor.GOLD + lvl);
		p.sendMessage(ChatColor.DARK_GREEN + "Current Experience: " + ChatColor.GOLD + xp);
		p.sendMessage(ChatColor.DARK_GREEN + "Next Level In: " + ChatColor.GOLD + m + " XP");
	}

}
