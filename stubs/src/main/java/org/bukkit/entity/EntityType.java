/* Stand-in for Bukkit's EntityType: the Minecraft 1.8 entity types with their savegame names. */
package org.bukkit.entity;

/**
 * Bukkit also has types missing here, such as EGG, SPLASH_POTION, FISHING_HOOK, LIGHTNING and the
 * minecart variants, and gives each a type id.
 */
public enum EntityType {
	DROPPED_ITEM("Item"),
	EXPERIENCE_ORB("XPOrb"),
	LEASH_HITCH("LeashKnot"),
	PAINTING("Painting"),
	ARROW("Arrow"),
	SNOWBALL("Snowball"),
	FIREBALL("Fireball"),
	SMALL_FIREBALL("SmallFireball"),
	ENDER_PEARL("ThrownEnderpearl"),
	ENDER_SIGNAL("EyeOfEnderSignal"),
	THROWN_EXP_BOTTLE("ThrownExpBottle"),
	ITEM_FRAME("ItemFrame"),
	WITHER_SKULL("WitherSkull"),
	PRIMED_TNT("PrimedTnt"),
	FALLING_BLOCK("FallingSand"),
	FIREWORK("FireworksRocketEntity"),
	ARMOR_STAND("ArmorStand"),
	BOAT("Boat"),
	MINECART("MinecartRideable"),
	CREEPER("Creeper"),
	SKELETON("Skeleton"),
	SPIDER("Spider"),
	GIANT("Giant"),
	ZOMBIE("Zombie"),
	SLIME("Slime"),
	GHAST("Ghast"),
	PIG_ZOMBIE("PigZombie"),
	ENDERMAN("Enderman"),
	CAVE_SPIDER("CaveSpider"),
	SILVERFISH("Silverfish"),
	BLAZE("Blaze"),
	MAGMA_CUBE("LavaSlime"),
	ENDER_DRAGON("EnderDragon"),
	WITHER("WitherBoss"),
	BAT("Bat"),
	WITCH("Witch"),
	ENDERMITE("Endermite"),
	GUARDIAN("Guardian"),
	PIG("Pig"),
	SHEEP("Sheep"),
	COW("Cow"),
	CHICKEN("Chicken"),
	SQUID("Squid"),
	WOLF("Wolf"),
	MUSHROOM_COW("MushroomCow"),
	SNOWMAN("SnowMan"),
	OCELOT("Ozelot"),
	IRON_GOLEM("VillagerGolem"),
	HORSE("EntityHorse"),
	RABBIT("Rabbit"),
	VILLAGER("Villager"),
	ENDER_CRYSTAL("EnderCrystal"),
	PLAYER("Player");

	private final String name;

	EntityType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
