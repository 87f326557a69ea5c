/*
 * Part of the stand-in server, standing in for a Minecraft server's entities: mobs, tamed animals,
 * fireworks; StandInPlayer builds on it.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandInEntity implements Entity {
	final StandInServer server;
	final EntityType type;
	Location location;
	EntityDamageEvent lastDamageCause;
	float fallDistance;

	StandInEntity(StandInServer server, EntityType type, Location location) {
		this.server = server;
		this.type = type;
		this.location = location;
	}

	static StandInEntity create(StandInServer server, EntityType type, Location location) {
		switch (type) {
		case WOLF:
			return new TameWolf(server, location);
		case OCELOT:
			return new TameOcelot(server, location);
		case FIREWORK:
			return new Rocket(server, location);
		default:
			return new Mob(server, type, location);
		}
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		// Hands out the stored Location itself, so changing it moves the entity; Bukkit returns a
		// fresh copy each call.
		return location;
	}

	public World getWorld() {
		return server;
	}

	public Server getServer() {
		return server;
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (StandInEntity e : server.entitiesAndPlayers()) {
			Location l = e.location;
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(e);
			}
		}
		return near;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	@Override
	public String toString() {
		return type + " at " + location.getX() + " " + location.getY() + " " + location.getZ();
	}

	public static class Mob extends StandInEntity implements LivingEntity {
		double health = 20;
		Player killer;

		Mob(StandInServer server, EntityType type, Location location) {
			super(server, type, location);
		}

		public double getHealth() {
			return health;
		}

		public Player getKiller() {
			return killer;
		}
	}

	static class TameWolf extends Mob implements Wolf {
		TameWolf(StandInServer server, Location location) {
			super(server, EntityType.WOLF, location);
		}
	}

	static class TameOcelot extends Mob implements Ocelot {
		TameOcelot(StandInServer server, Location location) {
			super(server, EntityType.OCELOT, location);
		}
	}

	/** A firework is its own meta: it keeps the effects and power set on it. */
	static class Rocket extends StandInEntity implements Firework, FireworkMeta {
		final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
		int power;

		Rocket(StandInServer server, Location location) {
			super(server, EntityType.FIREWORK, location);
		}

		public FireworkMeta getFireworkMeta() {
			// The live entity, where Bukkit gives a copy of the meta.
			return this;
		}

		/**
		 * Ignores its argument, since edits to the meta already act on this entity; in Bukkit this
		 * call is what applies them.
		 */
		public void setFireworkMeta(FireworkMeta meta) {
		}

		public void addEffect(FireworkEffect effect) {
			effects.add(effect);
		}

		public void setPower(int power) {
			this.power = power;
		}
	}
}
