/* Stand-in for Bukkit's EntityDamageEvent and its DamageCause. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
	/**
	 * Only three of Bukkit's causes.
	 */
	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, FALL
	}

	private final Entity entity;
	private final DamageCause cause;
	/**
	 * Fixed; Bukkit's setDamage can change it.
	 */
	private final double damage;
	private boolean cancelled;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
