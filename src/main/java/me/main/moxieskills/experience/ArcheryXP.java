/*
 * Awards Archery XP when a player kills an entity with a projectile while holding an item whose
 * type id is listed under Archery in Tools.yml. The amount comes from the Archery rates keyed by
 * the victim's upper-cased type name, and entities without a rate earn nothing.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class ArcheryXP implements Listener{
	public MoxieSkills plugin;
	public ArcheryXP (MoxieSkills instance) {
		this.plugin = instance;
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void EntityDeath(EntityDeathEvent e) {
		if (e.getEntity().getKiller() instanceof Player) {
			Player p = e.getEntity().getKiller();
			
			if (!(p.hasPermission("moxie.archery.skill"))) {return;}
			
			// Only the victim's last damage cause is checked, so only the final blow needs to be a
			// projectile.
			if (e.getEntity().getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.PROJECTILE) {return;}
			
			// Tools.yml is read from disk on every kill, so changes to the file take effect on the
			// next kill.
			File toolsFile = new File(MoxieSkills.datafolder,"Tools.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(toolsFile);
					
			if (!(cfg.getStringList("Archery").contains(""+p.getItemInHand().getTypeId()))) {return;}
			
			String skill = "Archery";

			String entityName = e.getEntityType().getName();
			// The wither's type name is remapped so its rate is read under WITHER.
			if (entityName.equalsIgnoreCase("WitherBoss")) {entityName="Wither";}
			entityName = entityName.toUpperCase();
			
			Double x = 0D;

			if (MoxieSkills.SkillsXP.get(skill).containsKey(entityName)) {
				x = MoxieSkills.SkillsXP.get(skill).get(entityName);
			} else {return;}
			
			XPConstructor.XPProcess(p, skill, x);
		} 
	}
}
