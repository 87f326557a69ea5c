/*
 * Awards Constitution XP for taming a wolf or ocelot and for throwing an egg that hatches a mob.
 * Taming reads the WOLF or OCELOT rate. Hatching passes the hatched type through
 * isPassiveorAggressive and reads the AGGRESSIVE or PASSIVE rate. Both handlers share the skill
 * name through one field.
 */
package me.main.moxieskills.experience;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;

public class ConstitutionXP implements Listener {
	
	public MoxieSkills plugin;

	public ConstitutionXP(MoxieSkills instance) {
		this.plugin = instance;
	}
	
	String skill = "Constitution";
	
	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void EntityTame(EntityTameEvent e) {
		if (e.getEntity() instanceof Wolf) {
			// The owner is cast to Player, which requires the tamer to be a player.
			Player p = (Player)e.getOwner();
			if (!(p.hasPermission("moxie.constitution.skill"))) {return;}
			Double x = MoxieSkills.SkillsXP.get(skill).get("WOLF");
			XPConstructor.XPProcess(p, skill, x);
		} else if (e.getEntity() instanceof Ocelot) {
			Player p = (Player)e.getOwner();
			if (!(p.hasPermission("moxie.constitution.skill"))) {return;}
			Double x = MoxieSkills.SkillsXP.get(skill).get("OCELOT");
			XPConstructor.XPProcess(p, skill, x);
		}
	}
	
	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void EntitySpawn (PlayerEggThrowEvent e) {		
		Player p = e.getPlayer();
		if (!(p.hasPermission("moxie.constitution.skill"))){return;}
		// Eggs that hatch nothing earn no XP.
		if (e.isHatching()) {
			// True means an aggressive mob, read under the key "AGGRESSIVE" that LoadXPValues
			// stores.
			Boolean check = isPassiveorAggressive(e.getHatchingType().name());
			if (check) {
				XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get("AGGRESSIVE"));
			} else {
				XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get("PASSIVE"));
			}
		}
	}
	
	/**
	 * Returns false for the eleven listed type names, matched case-insensitively, and true for
	 * every other name, so any unlisted mob type counts as aggressive.
	 */
	public Boolean isPassiveorAggressive(String s) {
		if (s.equalsIgnoreCase("CHICKEN") || 
				s.equalsIgnoreCase("COW") ||
				s.equalsIgnoreCase("IRON_GOLEM") ||
				s.equalsIgnoreCase("MUSHROOM_COW") ||
				s.equalsIgnoreCase("OCELOT") ||
				s.equalsIgnoreCase("PIG") ||
				s.equalsIgnoreCase("SHEEP") ||
				s.equalsIgnoreCase("SNOWMAN") ||
				s.equalsIgnoreCase("SQUID") ||
				s.equalsIgnoreCase("VILLAGER") ||
				s.equalsIgnoreCase("WOLF")) {
			return false;
		}
		return true;
	}
}
