/*
 * Awards Herblore XP for breaking a block with an item listed under Herblore in Tools.yml, unless
 * the block carries xp_gained metadata. The rate is looked up by upper-cased material name first
 * and then by numeric id, and blocks with neither key earn nothing. Cancelled breaks are skipped.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class HerbloreXP implements Listener {

	public MoxieSkills plugin;
	public HerbloreXP (MoxieSkills instance) {
		this.plugin = instance;
	}
		
	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR, ignoreCancelled = true)
	public void PlayerBreaking(BlockBreakEvent e) {
		Player p = e.getPlayer();
		
		if (!(p.hasPermission("moxie.herblore.skill"))){return;}
		
		String skill = "Herblore";
		String blockName = e.getBlock().getType().toString();
		Integer blockId = e.getBlock().getType().getId();
		String blockIdText = blockId.toString();
		
		// The metadata check comes before the disk read of Tools.yml, so tagged blocks skip that
		// read.
		if (e.getBlock().hasMetadata("xp_gained")) {return;}
		
		File toolsFile = new File(MoxieSkills.datafolder,"Tools.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(toolsFile);
				
		if (!(cfg.getStringList("Herblore").contains(""+p.getItemInHand().getTypeId()))) {return;}
		
		// A name match wins, and the id is tried only when the name has no rate.
		if (MoxieSkills.SkillsXP.get(skill).containsKey(blockName.toUpperCase())) {
			XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(blockName.toUpperCase()));
		} else if (MoxieSkills.SkillsXP.get(skill).containsKey(blockIdText)) {
			XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(blockIdText));
		}	
	}
}
