/* Stand-in for Bukkit's Entity. */
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Only a few of Bukkit's Entity methods are declared here.
 */
public interface Entity {
	EntityType getType();

	Location getLocation();

	World getWorld();

	Server getServer();

	List<Entity> getNearbyEntities(double x, double y, double z);

	EntityDamageEvent getLastDamageCause();

	float getFallDistance();
}
