/* An example of MoxieSkillsAPI use: a plug-in that registers two abilities and reads a player's data. */
package me.main.moxieexample;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import me.main.moxieskills.api.MoxieSkillsAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MoxieExample extends JavaPlugin implements CommandExecutor {
	/** The wand both abilities are bound to: a stick. */
	static final int WAND = 280;

	@Override
	public void onEnable() {
		// Dig unlocks when Mining reaches level 2; it is not bought, so it has no price.
		HashMap<String, Integer> dig = new HashMap<String, Integer>();
		dig.put("Mining", 2);
		MoxieSkillsAPI.RegisterAbility("Dig", false, null, WAND, dig, "Digs the block ahead.",
				Arrays.asList("2 Hunger"));
		// Blast can be bought, from an ability sign for 500.0, once Mining reaches level 3.
		HashMap<String, Integer> blast = new HashMap<String, Integer>();
		blast.put("Mining", 3);
		MoxieSkillsAPI.RegisterAbility("Blast", true, 500.0, WAND, blast, "Blasts the rock ahead.",
				Arrays.asList("1 TNT", "4 Health"));
		getCommand("moxielook").setExecutor(this);
	}

	/** /moxielook <player>: the player's levels, XP and abilities, and the mob in their line of sight. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player p = args.length == 1 ? Bukkit.getPlayer(args[0]) : null;
		if (p == null) {
			sender.sendMessage("Usage: /moxielook <online player>");
			return true;
		}
		sender.sendMessage("Levels: " + new TreeMap<String, Integer>(MoxieSkillsAPI.PlayerLevels(p.getName())));
		sender.sendMessage("XP: " + new TreeMap<String, Integer>(MoxieSkillsAPI.PlayerLevelXP(p.getName())));
		sender.sendMessage("Abilities: " + MoxieSkillsAPI.PlayerAbilities(p.getName()));
		LivingEntity target = MoxieSkillsAPI.getTargetedEntity(p, 10, true, true);
		sender.sendMessage("Looking at: " + (target == null ? "nothing" : target.getType()));
		return true;
	}
}
