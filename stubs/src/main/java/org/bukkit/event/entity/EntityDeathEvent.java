/* Stand-in for Bukkit's EntityDeathEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's drops and dropped experience.
 */
public class EntityDeathEvent extends Event {
	private final LivingEntity entity;

	public EntityDeathEvent(LivingEntity entity) {
		this.entity = entity;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.getType();
	}
}
