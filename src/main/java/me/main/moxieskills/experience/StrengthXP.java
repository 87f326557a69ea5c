/*
 * Awards Strength XP when a player kills an entity while holding an item whose numeric type id is
 * listed under Strength in Tools.yml. The dead entity's type name is normalised and looked up in
 * the Strength table of MoxieSkills.SkillsXP, and the amount found goes to
 * XPConstructor.XPProcess. Tools.yml is read from disk on every kill, so edits to it apply at
 * once.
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
import org.bukkit.event.entity.EntityDeathEvent;

public class StrengthXP implements Listener {

	public MoxieSkills plugin;

	public StrengthXP(MoxieSkills instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void EntityDeath(EntityDeathEvent event) {
		if (event.getEntity().getKiller() instanceof Player) {
			Player player = event.getEntity().getKiller();
			File file = new File(MoxieSkills.datafolder,"Tools.yml");
			FileConfiguration config = YamlConfiguration.loadConfiguration(file);
			if (config.getStringList("Strength").contains(player.getItemInHand().getTypeId() + "")) {
				
				if (!player.hasPermission("moxie.strength.skill")) {
					return;
				}

				String skill = "Strength";
				String entityName = event.getEntityType().getName();
				// Example: an entity named WitherBoss becomes Wither, then WITHER after
				// upper-casing, so keys in the XP table must be upper case.
				if (entityName.equalsIgnoreCase("WitherBoss")) {
					entityName = "Wither";
				}
				entityName = entityName.toUpperCase();
				Double xp = 0.0;
				if (!MoxieSkills.SkillsXP.get(skill).containsKey(entityName)) {
					return;
				}
				xp = MoxieSkills.SkillsXP.get(skill).get(entityName);
				XPConstructor.XPProcess(player, skill, xp);
			}
		}
	}
}
