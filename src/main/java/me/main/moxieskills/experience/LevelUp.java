/*
 * Applies a level-up to one skill of a player and everything that follows from it. LevelUpEvent
 * reads the stored "level,xp" string from MoxieSkills.PlayerSkillLevels, climbs as many levels as
 * the XP covers, and writes the new string back. It then calls fireworks, AbilUnlocks and reward
 * in that order and sends the chat messages. All methods are static and share state only through
 * the static maps and settings on MoxieSkills and through Config.yml, which LevelUpEvent, reward
 * and fireworks each load from the data folder again on every call.
 */
package me.main.moxieskills.experience;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.language.Messaging;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class LevelUp {
	
	public MoxieSkills m;
	
	public LevelUp(MoxieSkills instance) {
		m = instance;
	}
	
	
	/**
	 * The cost of level L is L * (L / 2) * the skill multiplier, worked in floating point, so
	 * level 10 at multiplier 1.0 costs 50. xphandle is the XP to spend and level is the current
	 * level; reassigning them here never changes the caller's values. The player and skill must
	 * both have an entry in PlayerSkillLevels.
	 */
	public static void LevelUpEvent(Player p, String skill, Double xphandle, Double level){
		
		String stats = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
		String [] parts = stats.split(",");

		// This is the cost of the level being left, taken from the stored level in parts[0] rather
		// than from the level argument.
		Double xpneeded = (Double.parseDouble(parts[0])*(Double.parseDouble(parts[0])/2)) * MoxieSkills.SkillsMultipliers.get(skill);
		level ++;
		// A max level of 0 means no cap. Going past the cap without moxie.player.ignoremaxlevel
		// returns before anything is saved, so the stored level and XP stay as they were.
		if(MoxieSkills.SkillsMaxLevels.get(skill) < level && MoxieSkills.SkillsMaxLevels.get(skill) != 0 && !p.hasPermission("moxie.player.ignoremaxlevel")){
			return;
		}

		File configFile = new File(MoxieSkills.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
		
		Boolean check = false;
		// The leftover after paying for the level just gained is taken as an absolute difference.
		// Example: stored level 10, multiplier 1.0 and 120 XP give a cost of 50, a new level of 11
		// and 70 left over.
		xphandle = Math.abs(xphandle - xpneeded);	
		// Keeps levelling while the leftover still covers the next cost. The cost uses the
		// already-incremented level; for example, level 11 at multiplier 1.0 costs 11 * 5.5 =
		// 60.5. It stops at the cap, as above, keeping no more XP than the cap's cost, since a
		// gain past that is dropped by the return above.
		while (!check) {
			Double xnd = (level*(level/2))*MoxieSkills.SkillsMultipliers.get(skill);
			Double rem = xphandle - (xnd);	
			

			// Continuing the example, 70 - 60.5 = 9.5 moves the player to level 12. Its cost of 72
			// exceeds 9.5, so the loop stops with 9.5 kept.
			if(rem < 0 || (MoxieSkills.SkillsMaxLevels.get(skill).intValue() == level.intValue() && !p.hasPermission("moxie.player.ignoremaxlevel"))){
				check = true;
				xphandle = Math.min(xphandle, xnd);
			} else {
				level ++;
				xphandle = xphandle - xnd;
			}
		}

		// The max-level messages go out only when the final level equals the cap exactly, so a
		// player with the ignore permission who passes the cap gets none. The normal level-up
		// message below is sent in either case.
		if(MoxieSkills.SkillsMaxLevels.get(skill).intValue() == level.intValue()){
			if(cfg.getBoolean("BroadcastLevelUpMessage")){
				Bukkit.broadcastMessage(Messaging.maxlevelbmessage(p, skill, level.intValue()));
			}
			p.sendMessage(Messaging.maxlevelpmessage(p, skill, level.intValue()));

		}
		
		// level is a Double, so the stored text reads like "12.0,9.5"; the readers here parse it
		// with Double.parseDouble, which accepts the decimal part.
		stats = level + "," + xphandle;
		// This is saved before AbilUnlocks runs, since that method reads the player's levels from
		// this map and would otherwise see the old level.
		MoxieSkills.PlayerSkillLevels.get(p.getName()).put(skill, stats);

		p.sendMessage(Messaging.leveluppmessage(p, skill, level.intValue()));
		fireworks(p);
		AbilUnlocks(p, skill, level);
		reward(p, skill, level);

		if(cfg.getBoolean("BroadcastLevelUpMessage")){
			Bukkit.broadcastMessage(Messaging.levelupbmessage(p, skill, level.intValue()));
		}
	}
	
	/**
	 * Grants each enabled ability that the player lacks when the skill just levelled is one of its
	 * requirements and every requirement is met by the levels in PlayerSkillLevels. Each skill
	 * named in a requirement needs an entry for the player, or the split below fails on null.
	 */
	public static void AbilUnlocks(Player p, String skill, Double lvl){
		for(String ability : MoxieSkills.AbilitiesEnabled){
			if(!MoxieSkills.PlayerAbilities.get(p.getName()).contains(ability) && MoxieSkills.AbilitiesRequirements.get(ability).containsKey(skill)){
				// This is set when any requirement is unmet. For example, Mining 20 against a
				// stored "8.0,3.0" fails because 20 > 8.0, and the ability stays locked.
				Boolean check = false;
				for(Map.Entry<String, Integer> requirement : MoxieSkills.AbilitiesRequirements.get(ability).entrySet()){
					
					Integer requiredLevel = requirement.getValue();
					String skillLevels = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(requirement.getKey()); 
					String [] levelParts = skillLevels.split(",");
					
					if(requiredLevel > Double.parseDouble(levelParts[0])){
						check = true;
					}
				}
				if(!check){
					// Purchasable abilities are not added here; the player is only told that one
					// is now available to buy.
					if(!MoxieSkills.PurchasableAbilities.containsKey(ability)){
						List<String> abilityList = MoxieSkills.PlayerAbilities.get(p.getName());
						abilityList.add(ability);
						MoxieSkills.PlayerAbilities.put(p.getName(), abilityList);
						p.sendMessage(Messaging.unlockedability(p, ability));
					} else {
						p.sendMessage(Messaging.unlockedpurchasableability(p, ability));
					}
				}
			}
		}
	}
	
	
	/**
	 * Hands out rewards for reaching level lvl of a skill, and only when Defaults.LevelUpRewards
	 * is true in Config.yml. A money payment scaled by level comes first, then the one-time
	 * rewards for exactly this level. The recurring rewards run only if no one-time reward
	 * matched.
	 */
	public static void reward(Player p, String skill, Double lvl){
		
		File configFile = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
		
		/*
		 * Logic that processes global level up rewards
		 */
		if(cfg.getBoolean("Defaults.LevelUpRewards")){
			if(MoxieSkills.DefaultSettings.get("EnableEconomy")){
			Double mon;
			Double mul;
			try{
				mon = cfg.getDouble("Skills." + skill + ".Rewards.Money.Initial");
				mul = cfg.getDouble("Skills." + skill + ".Rewards.Money.Multiplier");
			} catch(Exception e1){
				mon = 0.0;
				mul = 0.0;
			}
			// getDouble gives 0 for a missing key, and either value being 0 skips the payment.
			// Example: Initial 10 and Multiplier 1.5 at level 4 pay 1.5 * 4 * 10 = 60.
			if(mon != 0.0 && mul != 0.0){
				try{
					Double tot = mul*lvl*mon;
					MoxieSkills.economy.depositPlayer(p.getName(), tot);
					p.sendMessage(Messaging.moneyrewardmessage(p, MoxieSkills.economy.currencyNamePlural(), tot));
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			}
			
			
			/*
			 * Logic that processes one time level up rewards
			 */

			boolean check = false;
			// Maps a level to a reward string of the form "type,ID,amount"; each string needs at
			// least the type and ID parts.
			HashMap<Integer, String> rewards = MoxieSkills.SingleRewards.get(skill);
			if(rewards != null){
				for(int i : rewards.keySet()){
					if(i == lvl.intValue()){

						check = true;
						String rewardString = rewards.get(i);
						String rewardParts[] = rewardString.split(",");
						String type = rewardParts[0];
						String ID = rewardParts[1];
						Integer amount = 0;

						// A missing or non-integer amount leaves 0, and that 0 is then used as the
						// amount.
						try{
							amount = Integer.parseInt(rewardParts[2]);
						} catch(Exception e){

						}

						if(type.equalsIgnoreCase("item")){
							// ID is tried first as a numeric material id, then as a material name.
							Material m = null;
							try{
								m = Material.getMaterial(Integer.parseInt(ID));
							} catch(Exception e){
								m = Material.matchMaterial(ID);
							}
							// An ID that names no material hands out nothing.
							if(m != null){
								p.getInventory().addItem(new ItemStack(m, amount));
								p.sendMessage(Messaging.itemrewardmessage(p, m.name(), amount.doubleValue()));
							}

						} else if (type.equalsIgnoreCase("xp")){
							// amount is added to the player's total vanilla experience, not to
							// skill XP.
							p.setTotalExperience(p.getTotalExperience() + amount);
							p.sendMessage(Messaging.xprewardmessage(p, amount.doubleValue()));

						} else if (type.equalsIgnoreCase("money")){
							// This needs EconomyEnabled in Config.yml, which is a different key
							// from the EnableEconomy default checked for the scaled payment above.
							if(cfg.getBoolean("EconomyEnabled")){
								MoxieSkills.economy.depositPlayer(p.getName(), amount);
								p.sendMessage(Messaging.moneyrewardmessage(p, MoxieSkills.economy.currencyNamePlural(), amount.doubleValue()));
							}

						} else if (type.equalsIgnoreCase("permission")) {
							// The permission is granted only when the Vault plugin is loaded, and
							// it is added through MoxieSkills.permission.
							if(Bukkit.getPluginManager().getPlugin("Vault") != null){
								MoxieSkills.permission.playerAdd(p, ID);
								p.sendMessage(Messaging.permissionsrewardmessage(p, ID));
							}

						} else if (type.equalsIgnoreCase("command")){
							// <PLAYER> is replaced by the player's name, and the command runs as
							// the console, so the player's own permissions do not limit it.
							if(ID.contains("<PLAYER>")){
								ID = ID.replace("<PLAYER>", p.getName());
							}
							Bukkit.dispatchCommand(p.getServer().getConsoleSender(), ID);
						}
					}
				}
			}
			// Any one-time reward at this level suppresses all recurring rewards for it.
			if(check){
				return;
			}
			// Recurring rewards map an interval to a reward string and fire on each level that is
			// a multiple of it. At level 20, intervals 5 and 10 both fire but 3 does not. lvl % i
			// is a double remainder, so an interval of 0 gives NaN and never fires.
			rewards = MoxieSkills.RecursiveRewards.get(skill);
			if(rewards != null){
				for(int i : rewards.keySet()){
					if(lvl % i == 0 || i == 1){
						check = true;
						String rewardString = rewards.get(i);
						String rewardParts[] = rewardString.split(",");
						String type = rewardParts[0];
						String ID = rewardParts[1];
						Integer amount = 0;

						try{
							amount = Integer.parseInt(rewardParts[2]);
						} catch(Exception e){

						}

						if(type.equalsIgnoreCase("item")){
							Material m = null;
							try{
								m = Material.getMaterial(Integer.parseInt(ID));
							} catch(Exception e){
								m = Material.matchMaterial(ID);
							}
							if(m != null){
								p.getInventory().addItem(new ItemStack(m, amount));
								// Unlike the one-time branch, these messages are built inline
								// rather than taken from Messaging.
								p.sendMessage(ChatColor.GOLD + "You received a reward: " + ChatColor.GREEN + amount + " " + m.toString());
							}

						} else if (type.equalsIgnoreCase("xp")){
							p.setTotalExperience(p.getTotalExperience() + amount);
							p.sendMessage(ChatColor.GOLD + "You received a reward: " + ChatColor.GREEN + amount + " XP");

						} else if (type.equalsIgnoreCase("money")){
							if(cfg.getBoolean("EconomyEnabled")){
								MoxieSkills.economy.depositPlayer(p.getName(), amount);
								p.sendMessage(ChatColor.GOLD + "You received a reward: " + ChatColor.GREEN + amount + " " + MoxieSkills.economy.currencyNamePlural());
							}

						} else if (type.equalsIgnoreCase("permission")) {
							if(Bukkit.getPluginManager().getPlugin("Vault") != null){
								MoxieSkills.permission.playerAdd(p, ID);
								p.sendMessage(Messaging.permissionsrewardmessage(p, ID));
							}

						} else if (type.equalsIgnoreCase("command")){
							if(ID.contains("<PLAYER>")){
								ID = ID.replace("<PLAYER>", p.getName());
							}
							Bukkit.dispatchCommand(p.getServer().getConsoleSender(), ID);
						}
					}
				}
			} else {
				return;
			}
		}
	}
	
	/**
	 * Launches eight firework bursts at the player's location. This happens only when
	 * Defaults.FireworksEnabled is set in Config.yml and MoxieSkillsAPI reports fireworks as
	 * enabled for the player.
	 */
	public static void fireworks(Player p){
		File configFile = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
		
        if(!cfg.getBoolean("Defaults.FireworksEnabled")){
			return;
		}
        if(MoxieSkillsAPI.isFireworksEnabled(p.getName())){
        	// Eight flickering burst effects without trails, each in its own colour except red,
        	// which two of them use.
        	FireworkEffect f1 = FireworkEffect.builder().flicker(true).withColor(Color.BLUE).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f2 = FireworkEffect.builder().flicker(true).withColor(Color.ORANGE).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f3 = FireworkEffect.builder().flicker(true).withColor(Color.LIME).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f4 = FireworkEffect.builder().flicker(true).withColor(Color.RED).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f5 = FireworkEffect.builder().flicker(true).withColor(Color.WHITE).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f6 = FireworkEffect.builder().flicker(true).withColor(Color.YELLOW).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f7 = FireworkEffect.builder().flicker(true).withColor(Color.RED).with(FireworkEffect.Type.BURST).trail(false).build();
        	FireworkEffect f8 = FireworkEffect.builder().flicker(true).withColor(Color.SILVER).with(FireworkEffect.Type.BURST).trail(false).build();

            Firework fw1 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta1 = fw1.getFireworkMeta();
            Firework fw2 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta2 = fw2.getFireworkMeta();
            Firework fw3 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta3 = fw3.getFireworkMeta();
            Firework fw4 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta4 = fw4.getFireworkMeta();
            Firework fw5 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta5 = fw1.getFireworkMeta();
            Firework fw6 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta6 = fw2.getFireworkMeta();
            Firework fw7 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta7 = fw3.getFireworkMeta();
            Firework fw8 = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
            FireworkMeta meta8 = fw4.getFireworkMeta();

            meta1.addEffect(f1);
            meta2.addEffect(f2);
            meta3.addEffect(f3);
            meta4.addEffect(f4);
            meta5.addEffect(f5);
            meta6.addEffect(f6);
            meta7.addEffect(f7);
            meta8.addEffect(f8);

            // The first four metas get power 0 and the rest power 1; power sets how far a firework
            // climbs before it bursts.
            meta1.setPower(0);
            meta2.setPower(0);
            meta3.setPower(0);
            meta4.setPower(0);
            meta5.setPower(1);
            meta6.setPower(1);
            meta7.setPower(1);
            meta8.setPower(1);
            // Effect and power changes reach a firework only once a meta is written back to it
            // here, so this pass must come last.
            fw1.setFireworkMeta(meta1);
            fw2.setFireworkMeta(meta2);
            fw3.setFireworkMeta(meta3);
            fw4.setFireworkMeta(meta4);
            fw5.setFireworkMeta(meta5);
            fw6.setFireworkMeta(meta6);
            fw7.setFireworkMeta(meta7);
            fw8.setFireworkMeta(meta8);
        }
      
	}
	
}
