/* Stand-in for Bukkit's PlayerInventory: the player's slots, the held item in the first. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
	ItemStack[] getContents();

	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
