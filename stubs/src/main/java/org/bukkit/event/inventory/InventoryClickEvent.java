/* Stand-in for Bukkit's InventoryClickEvent: a click on a slot of an open inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this click cannot be cancelled and has no slot number.
 */
public class InventoryClickEvent extends Event {
	private final HumanEntity who;
	private final Inventory inventory;
	private final InventoryType.SlotType slotType;
	private final ItemStack current, cursor;
	private final boolean shift;

	public InventoryClickEvent(HumanEntity who, Inventory inventory, InventoryType.SlotType slotType,
			ItemStack current, ItemStack cursor, boolean shift) {
		this.who = who;
		this.inventory = inventory;
		this.slotType = slotType;
		this.current = current;
		this.cursor = cursor;
		this.shift = shift;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public boolean isShiftClick() {
		return shift;
	}
}
