/* Stand-in for Bukkit's HumanEntity. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares fewer methods than Bukkit's HumanEntity.
 */
public interface HumanEntity extends LivingEntity, AnimalTamer {
	String getName();

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	boolean isBlocking();
}
