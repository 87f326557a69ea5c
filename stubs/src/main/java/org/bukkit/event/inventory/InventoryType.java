/* Stand-in for Bukkit's InventoryType and its SlotType. */
package org.bukkit.event.inventory;

public enum InventoryType {
	WORKBENCH, CRAFTING, FURNACE;

	public enum SlotType {
		RESULT
	}
}
