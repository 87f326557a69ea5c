/*
 * Awards Fishing XP while the player holds an item listed under Fishing in Tools.yml: the
 * LINETHROW rate when a fishing attempt fails and the CATCH rate when a fish is caught.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

public class FishingXP implements Listener {

		public MoxieSkills plugin;
		
		public FishingXP (MoxieSkills instance) {
		this.plugin = instance;
	} 
	
	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void CastLine (PlayerFishEvent e) {
		Player p = e.getPlayer();
		String skill = "Fishing";
		
		if (!(p.hasPermission("moxie.fishing.skill"))) {return;}	
		
		File toolsFile = new File(MoxieSkills.datafolder,"Tools.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(toolsFile);
		
		// The Tools.yml check runs for every fishing state, and states other than the two below
		// earn nothing.
		if (!(cfg.getStringList("Fishing").contains(""+p.getItemInHand().getTypeId()))) {return;}
		
		// A failed attempt still pays, so reeling in empty earns the line-throw rate.
		if (e.getState()==PlayerFishEvent.State.FAILED_ATTEMPT) {
			XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get("LINETHROW"));
		}
		else if (e.getState()==PlayerFishEvent.State.CAUGHT_FISH) {
			XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get("CATCH"));	
		}
	}
}
