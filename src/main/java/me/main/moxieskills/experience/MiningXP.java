/*
 * Awards Mining skill XP when a player breaks a block while holding a tool listed in Tools.yml.
 * The handler checks permission and block metadata, looks up the per-block XP in
 * MoxieSkills.SkillsXP and passes it to XPConstructor.XPProcess.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class MiningXP implements Listener {

	public MoxieSkills m;

	public MiningXP(MoxieSkills instance) {
		m = instance;
	}

	/**
	 * MONITOR priority runs after all other handlers of this event; a break that one of them
	 * cancelled gives nothing.
	 */
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
	public void PlayerMining(BlockBreakEvent e){
		Player p = e.getPlayer();

		if(!p.hasPermission("moxie.mining.skill")){
			return;
		}

		String skill = "Mining";
		String blockName = e.getBlock().getType().toString();
		Integer blockId = e.getBlock().getType().getId();
		String blockIdText = blockId.toString();

		// Blocks carrying xp_gained metadata give no XP, and they are rejected before any file is
		// read.
		if(e.getBlock().hasMetadata("xp_gained")){
			return;
		}
		// Tools.yml is read from disk on every break. Its Mining list holds type ids as strings,
		// so the held item's id is turned into text to match.
		File configFile = new File(MoxieSkills.datafolder, "Tools.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);

		if(cfg.getStringList("Mining").contains(p.getItemInHand().getTypeId() + "")){
			// XP is looked up first by the upper-cased block type name, then by the numeric id; a
			// block found under neither key gives nothing.
			if(MoxieSkills.SkillsXP.get(skill).containsKey(blockName.toUpperCase())){
				XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(blockName.toUpperCase()));
			} else if (MoxieSkills.SkillsXP.get(skill).containsKey(blockIdText)) {
				XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(blockIdText));
			}
			return;
		} else {
			return;
		}
	}
}
