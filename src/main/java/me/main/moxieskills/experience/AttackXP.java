/*
 * Awards Attack XP when a player kills an entity while holding an item whose type id is listed
 * under Attack in Tools.yml, without checking how the killing blow was dealt. The amount is the
 * Attack rate keyed by the victim's upper-cased type name, with WitherBoss read as WITHER, and
 * entities without a rate earn nothing.
 */
package me.main.moxieskills.experience;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class AttackXP implements Listener{
	public MoxieSkills plugin;
	public AttackXP (MoxieSkills instance) {
		this.plugin = instance;
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void EntityDeath(EntityDeathEvent e) {
		if (e.getEntity().getKiller() instanceof Player) {
			Player p = e.getEntity().getKiller();
			
			File toolsFile = new File(MoxieSkills.datafolder,"Tools.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(toolsFile);
			
			// The held item's numeric id is turned into text before the lookup, because the list
			// is read as strings.
			if (cfg.getStringList("Attack").contains(""+p.getItemInHand().getTypeId())){
				if (!(p.hasPermission("moxie.attack.skill"))){return;}
				
				String skill="Attack";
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
	}	
}
