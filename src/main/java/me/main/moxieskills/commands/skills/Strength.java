/*
 * Serves the strength command to players. No argument or "help" prints the player's Strength
 * level, experience and XP left before the next level, and "xp" lists every Strength reward entry.
 * The class only reads static maps on MoxieSkills. Baseline casts the sender to Player, which is
 * sound only because onCommand checks the sender type and permission first.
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

public class Strength implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg,
			String[] args) {

		// Every path returns true, so Bukkit never shows the usage text for this command.
		if(cmd.getName().equalsIgnoreCase("strength")){
			if(sender instanceof Player){
				if (sender.hasPermission("moxie.strength.cmd")) {
					if (args.length == 0){
						Baseline(sender);
						return true;
					}else if(args.length == 1){
						if(args[0].equalsIgnoreCase("help")){
							Baseline(sender); 
							return true;
						}else if(args[0].equalsIgnoreCase("xp")){
							xpShow("Strength", (Player) sender);
							return true;
						}else{
							sender.sendMessage(Messaging.incorrectargument());
							return true;
						}
					}else{
						// With two or more arguments nothing is sent.
						return true;
					}
				}else{
					sender.sendMessage(Messaging.permissionserror());
					return true;
				}
			}else{
				sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
				return true;
			}
		}
		return true;
	}


	
	public void xpShow(String s, Player p){
		p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC+s+":");p.sendMessage("");
		p.sendMessage(ChatColor.DARK_GREEN +""+ChatColor.ITALIC+"Type (Item): (XP Rewarded)");
		for(Map.Entry<String, Double> d : MoxieSkills.SkillsXP.get("Strength").entrySet()){
			boolean isNumber = false;
			try{
				// This parse is only a check: non-numeric keys raise NumberFormatException and are
				// printed as text.
				Double.parseDouble(d.getKey());
				isNumber=true;
			}catch (NumberFormatException ex) {}

			// Numeric keys are material ids, others are shown as-is
			if(isNumber==false){
				p.sendMessage(ChatColor.DARK_GREEN +d.getKey().toLowerCase()+": "+ChatColor.GOLD+d.getValue());
			}else{
				// A key such as "9.8" becomes 9 through the int cast before the id lookup, and the
				// material name is lowercased.
				p.sendMessage(ChatColor.DARK_GREEN +Material.getMaterial((int) Double.parseDouble(d.getKey())).toString().toLowerCase()+": "+ChatColor.GOLD+d.getValue());
			}
		}
	}

	public void Baseline(CommandSender sender){

	Player p = (Player) sender;

	String f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get("Strength");
	// Held as "level,xp", for example "4.0,50.0"; only the first two values are parsed.
	String[] k = f.split(",");
	Double lvl = Double.parseDouble(k[0]);
	Double xp = Double.parseDouble(k[1]);
	// XP to next level = level² / 2 × Strength multiplier − XP. Level 4, multiplier 10 and 50 XP
	// give 16 / 2 × 10 − 50 = 30.
	Double m = ((lvl*lvl)/2) * MoxieSkills.SkillsMultipliers.get("Strength") - xp;
	p.sendMessage("");
	p.sendMessage(ChatColor.DARK_GREEN + "--- "+ ChatColor.RED+"Strength"+ ChatColor.DARK_GREEN+" ---");
	p.sendMessage("");
	p.sendMessage(ChatColor.DARK_GREEN +MoxieSkills.SkillsDescriptions.get("Strength"));
	p.sendMessage("");
	p.sendMessage(ChatColor.RED + "--- --- --- --- ---");
	p.sendMessage("");
	p.sendMessage(ChatColor.DARK_GREEN + "Current Level: " + ChatColor.GOLD +lvl);
	p.sendMessage(ChatColor.DARK_GREEN + "Current Experience: " + ChatColor.GOLD +xp);
	p.sendMessage(ChatColor.DARK_GREEN + "Next Level In: " + ChatColor.GOLD +m+ " XP");}

}
