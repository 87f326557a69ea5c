/*
 * Awards Woodcutting XP when a player with the woodcutting permission breaks a block whose numeric
 * type id is 17 while holding a tool listed under Woodcutting in Tools.yml. The handler runs at
 * MONITOR priority and skips cancelled breaks, so it sees only breaks that the other handlers let
 * through. The amount comes from the Woodcutting table in MoxieSkills.SkillsXP and is passed to
 * XPConstructor.XPProcess.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class WoodcuttingXP implements Listener {

	public MoxieSkills plugin;

	public WoodcuttingXP(MoxieSkills instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void Woodcutting(BlockBreakEvent event) {

		Player player = event.getPlayer();
		
		if (!player.hasPermission("moxie.woodcutting.skill")) {
			return;
		}
		
		Block block = event.getBlock();

		String skill = "Woodcutting";
		String blockType = block.getType().toString().toUpperCase();
		Integer blockTypeId = block.getTypeId();
		String blockTypeIdString = blockTypeId.toString();

		if (event.getBlock().getTypeId() != 17) {
			return;
		}
		// A log that a player placed gives none, as in MiningXP and HerbloreXP.
		if (event.getBlock().hasMetadata("xp_gained")) {
			return;
		}
		
		File file = new File(MoxieSkills.datafolder,"Tools.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (!config.getStringList("Woodcutting").contains(player.getItemInHand().getTypeId() + "")) {
			return;
		}

		// The table is searched first by the upper-case material name and then by the numeric id
		// as a string, so a name entry wins when both exist. A block found in neither gives no XP.
		if (MoxieSkills.SkillsXP.get(skill).containsKey(blockType)) {
			XPConstructor.XPProcess(player, skill, MoxieSkills.SkillsXP.get(skill).get(blockType));
		} else if (MoxieSkills.SkillsXP.get(skill).containsKey(blockTypeIdString)) {
			XPConstructor.XPProcess(player, skill, MoxieSkills.SkillsXP.get(skill).get(blockTypeIdString));
		}
	}
}
