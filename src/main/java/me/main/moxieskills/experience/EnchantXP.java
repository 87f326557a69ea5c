/*
 * Awards Enchanting XP on each enchant event by a permitted player, equal to the XPLevelCostRate
 * rate times the level cost, e.g. a rate of 2 and a 30-level enchant give 60.
 */
package me.main.moxieskills.experience;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

public class EnchantXP implements Listener {

	public MoxieSkills plugin;
	public EnchantXP (MoxieSkills instance) {
		this.plugin = instance;
	}
	
	@EventHandler (priority = org.bukkit.event.EventPriority.MONITOR)
	public void Enchant (EnchantItemEvent e) {
		Player p = e.getEnchanter();
		if(!(p.hasPermission("moxie.enchanting.skill"))) {return;}
		String skill = "Enchanting";
		XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get("XPLevelCostRate")*e.getExpLevelCost());
	}
}
