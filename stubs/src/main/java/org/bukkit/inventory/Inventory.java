/* Stand-in for Bukkit's Inventory: the open inventory a click lands in. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
	InventoryType getType();
}
