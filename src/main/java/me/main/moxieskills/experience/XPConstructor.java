/*
 * Applies gained XP to a player's in-memory skill record, then either stores the new total or
 * calls LevelUp.LevelUpEvent. Each skill is kept in MoxieSkills.PlayerSkillLevels as a "level,xp"
 * string. The level-up threshold is the level times half the level times the skill's multiplier.
 * When GainXPWithOtherSkills is on, gains in attack, strength, defence or archery (matched
 * ignoring case) also pass 30% to Constitution through the same steps.
 */
package me.main.moxieskills.experience;

import java.util.HashMap;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.language.Messaging;

import org.bukkit.entity.Player;

public class XPConstructor {

	public MoxieSkills plugin;

	public XPConstructor(MoxieSkills instance) {
		plugin = instance;
	}

	/**
	 * Zero XP returns before any work, so no notice is sent and Constitution gets nothing. The
	 * player's record must already hold an entry for the skill, and for Constitution when the gain
	 * is from combat.
	 */
	public static void XPProcess(Player player, String skill, Double xp) {
		if (xp.doubleValue() == 0.0) {
			return;
		}
		String name = player.getName();
		if (name == null) {
			return;
		}
		HashMap<String, String> statsx = MoxieSkills.PlayerSkillLevels.get(player.getName());
		String[] levelData = statsx.get(skill).split(",");
		String stats = "";
		Double xpneeded = 0.0;
		Double xpatm = Double.parseDouble(levelData[1]);
		xpneeded = Double.parseDouble(levelData[0]) * (Double.parseDouble(levelData[0]) / 2)
				* MoxieSkills.SkillsMultipliers.get(skill);
		Double newxp = xpatm + xp;
		// Example: at level 4 with multiplier 1.5 the threshold is 4 * 2 * 1.5 = 12. Holding 10
		// and gaining 3 gives 13, so LevelUpEvent receives the full 13 and this method neither
		// writes the record nor sends the XP notice.
		if (newxp >= xpneeded) {
			LevelUp.LevelUpEvent(player, skill, newxp, Double.parseDouble(levelData[0]));
		} else {
			stats = levelData[0] + "," + newxp;
			if (MoxieSkillsAPI.isXPNotificationEnabled(player.getName())) {
				player.sendMessage(Messaging.xpgainnote(player, skill, xp));
			}
			statsx.put(skill, stats);
			MoxieSkills.PlayerSkillLevels.put(player.getName(), statsx);
		}

		String secondskill = "Constitution";
		
		// Combat skills also give 30% of the gained XP to Constitution
		if (MoxieSkills.DefaultSettings.get("GainXPWithOtherSkills")) {
			if (skill.equalsIgnoreCase("attack") || skill.equalsIgnoreCase("strength")
					|| skill.equalsIgnoreCase("defence") || skill.equalsIgnoreCase("archery")) {

				if (!MoxieSkills.DefaultSettings.get("GainXPWithOtherSkills")) {
					return;
				}

				// Example: 25 XP gives 7.5, and 3.33 gives 0.999, which rounds to two decimals as
				// 1.0.
				xp = xp / 100 * 30;
				xp = (Math.round(xp * 100.0) / 100.0);

				statsx = MoxieSkills.PlayerSkillLevels.get(player.getName());
				levelData = statsx.get(secondskill).split(",");
				stats = "";
				xpatm = Double.parseDouble(levelData[1]);
				// Same threshold as above. Example: level 10, multiplier 2 gives 100.
				xpneeded = Double.parseDouble(levelData[0]) * (Double.parseDouble(levelData[0]) / 2)
						* MoxieSkills.SkillsMultipliers.get(secondskill);

				newxp = xpatm + xp;

				if (newxp >= xpneeded) {
					LevelUp.LevelUpEvent(player, secondskill, newxp, Double.parseDouble(levelData[0]));
				} else {
					stats = levelData[0] + "," + newxp;
					statsx.put(secondskill, stats);
					MoxieSkills.PlayerSkillLevels.put(player.getName(), statsx);
				}
			}
		}
	}
}
