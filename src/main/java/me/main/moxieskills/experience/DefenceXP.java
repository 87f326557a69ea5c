/*
 * Awards Defence XP in two ways. A kill made while holding an item listed under Defence in
 * Tools.yml pays the rate keyed by the victim's upper-cased type name. A player hit by an entity
 * while blocking gets a fixed 0.5. Both handlers share the skill name field, and cancelled hits
 * are skipped.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class DefenceXP implements Listener{
	public MoxieSkills plugin;
	public DefenceXP (MoxieSkills instance) {
		this.plugin = instance;
	}

	String skill="Defence";
	
	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void EntityDeath(EntityDeathEvent e) {
		if (e.getEntity().getKiller() instanceof Player) {
			Player p = e.getEntity().getKiller();

			File toolsFile = new File(MoxieSkills.datafolder,"Tools.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(toolsFile);
					
			// The kill counts only if the held item's id is in the Defence list; entities without
			// a rate below also earn nothing.
			if (!(cfg.getStringList("Defence").contains(""+p.getItemInHand().getTypeId()) || (p.getItemInHand()==null))) {return;}		
			
			if (!(p.hasPermission("moxie.defence.skill"))){return;}
			
			String entityName = e.getEntityType().getName();
			if (entityName.equalsIgnoreCase("WitherBoss")) {entityName="Wither";}
			entityName = entityName.toUpperCase();
			
			Double x = 0D;

			if (MoxieSkills.SkillsXP.get(skill).containsKey(entityName)) {
				x = MoxieSkills.SkillsXP.get(skill).get(entityName);
			} else {return;}
			
			XPConstructor.XPProcess(p, skill, x);
		}
	}	
	
	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR, ignoreCancelled = true)
	public void EntityHit(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player)e.getEntity();
			if (!(p.hasPermission("moxie.defence.skill"))) {return;}
			// Blocking is checked at the moment of the hit, and the 0.5 is not scaled by the
			// damage taken.
			if (p.isBlocking()) {
				XPConstructor.XPProcess(p, skill, 0.5);
			}
		}
	}
}
