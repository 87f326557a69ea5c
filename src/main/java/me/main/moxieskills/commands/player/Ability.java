/*
 * Answers /ability with one argument, for players holding moxie.ability. If the capitalised
 * argument is a skill key in the player's level map, it lists the abilities whose requirement
 * names contain that skill. Otherwise it resolves the argument to an enabled ability by name or
 * list number. It then prints that ability's description, costs, wands and requirements from the
 * static maps on MoxieSkills. No arguments, or more than one, gets the incorrect-argument message.
 */
package me.main.moxieskills.commands.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.language.Messaging;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Ability implements CommandExecutor{
	public MoxieSkills m;
	
	public Ability(MoxieSkills instance){
		m = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
			
		if (cmd.getName().equalsIgnoreCase("ability"))
	        {   
	        	if(!(sender instanceof Player)){
					sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
					return true;
	        	}
				Player p = (Player) sender;
				if(args.length == 0){
					p.sendMessage(Messaging.incorrectargument());
					return true;
				}
				if(args.length == 1){
					if(!p.hasPermission("moxie.ability")){
						p.sendMessage(Messaging.permissionserror());
						return true;
					}
					// abil keeps the lowercase form for ability matching, while skill has its
					// first letter raised, so MINING becomes Mining.
					String abil = args[0].toLowerCase();
					String skill = args[0].toLowerCase();
					// capitalise the first letter to match skill names
					char[] stringArray = skill.toCharArray();
					stringArray[0] = Character.toUpperCase(stringArray[0]);
					skill = new String(stringArray);
					if(MoxieSkills.PlayerSkillLevels.get(p.getName()).containsKey(skill)){
						List<String> t = new ArrayList<String>();
							for(Map.Entry<String, HashMap<String, Integer>> s : MoxieSkills.AbilitiesRequirements.entrySet()){
								for(Map.Entry<String, Integer> b : s.getValue().entrySet()){
									// Requirement names are matched by substring, and an ability
									// is added once for each matching requirement, so it can be
									// listed more than once.
									if(b.getKey().contains(skill)){
										t.add(s.getKey());
									}
								}
							}
							p.sendMessage("");
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE +"Abilities that need " + skill + ":");
							p.sendMessage("");
							for(String s : t){
								p.sendMessage(ChatColor.GOLD + "  - " + s);
							}
						return true;
					}
					// Case-insensitive match to the configured spelling, or the number that
					// /moxie abilities gives it; if several names match, the last one wins.
					Integer i = 1;
					// Example: with AbilitiesEnabled [Leap, Heal], the input 2 or heal both
					// resolve to Heal.
					for(String s : MoxieSkills.AbilitiesEnabled){
						if(s.equalsIgnoreCase(abil) || abil.equals("" + i)){
							abil = s;
						}
						i = i + 1;
					}
					// With no match, abil stays the lowercase input, which passes here only if it
					// is the exact configured spelling.
					if(!MoxieSkills.AbilitiesEnabled.contains(abil)){
						p.sendMessage(Messaging.abilitynotfound());
						return true;
					}
					p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.UNDERLINE + abil + ":");
					p.sendMessage("");
					try {
						p.sendMessage(ChatColor.DARK_GREEN + "Description: " + ChatColor.GOLD + MoxieSkills.AbilitiesDescription.get(abil));
					} catch (Exception e) {}
					p.sendMessage(ChatColor.DARK_GREEN + "Cost To Cast: ");
					try {
						// An ability with no cost entry makes this loop throw, and the catch
						// prints None instead.
						for(String st : MoxieSkills.AbilitiesCosts.get(abil)){
							p.sendMessage(ChatColor.GOLD + "  - " + st);
						}
					} catch (Exception e) {
						p.sendMessage(ChatColor.GOLD + "  - None");
					}
					// Each wand id whose list holds the ability is printed on its own line, so
					// none may appear, or several.
					for(Map.Entry<Integer, List<String>> st : MoxieSkills.WandAbilities.entrySet()){
						if(st.getValue().contains(abil)){
							p.sendMessage(ChatColor.DARK_GREEN + "Wand: " + ChatColor.GOLD + st.getKey());
						}
					}
					HashMap<String, Integer> t = MoxieSkills.AbilitiesRequirements.get(abil);
					p.sendMessage(ChatColor.DARK_GREEN + "Requirements: ");
					for(Map.Entry<String, Integer> st : t.entrySet()){
						p.sendMessage(ChatColor.DARK_GREEN + "  - " + st.getKey() + " : " + ChatColor.GOLD + st.getValue());
					}
					return true;
				}
				
				
				
				p.sendMessage(Messaging.incorrectargument());
				return true;
	        }
		return true;
	}

}
