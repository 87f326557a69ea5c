/*
 * Awards Agility XP to a player who survives fall damage, scaling the configured FallDistance rate
 * by how far they fell. It runs at monitor priority and skips cancelled events, so it sees the
 * final outcome of the damage.
 */
package me.main.moxieskills.experience;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class AgilityXP implements Listener {
	
	public MoxieSkills plugin;
	public AgilityXP (MoxieSkills instance) {
		this.plugin = instance;
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR, ignoreCancelled = true)
	public void FallDamage(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {return;}
		Player p = (Player) e.getEntity();
		
		if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
			// Damage at or above the player's current health counts as lethal and earns nothing.
			if (e.getDamage()>=p.getHealth()) {return;}
			if (!(p.hasPermission("moxie.agility.skill"))){return;}
			String skill = "Agility";
			Float fallDistance = p.getFallDistance(); 
			Double roundedDistance = (double) fallDistance.floatValue();
			// Rounds to one decimal place, e.g. 7.46 becomes round(74.6) = 75, then 7.5.
			roundedDistance = Math.round(roundedDistance*10)/10.0;
			
			XPConstructor.XPProcess(p, skill, roundedDistance*MoxieSkills.SkillsXP.get(skill).get("FallDistance"));  
			
		}
	}
}
