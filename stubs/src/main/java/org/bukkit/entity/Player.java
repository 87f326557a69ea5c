/* Stand-in for Bukkit's Player, implemented by standin.StandInPlayer. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	void sendRawMessage(String message);

	int getTotalExperience();

	void setTotalExperience(int exp);
}
