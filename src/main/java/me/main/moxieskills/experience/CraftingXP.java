/*
 * Awards Cooking and Crafting XP when a player takes a result out of a workbench or the player's
 * own crafting grid. Each result is looked up first by material name and then by numeric id in
 * each skill's rate table, so one click can earn both skills. A normal click pays the rate times
 * the result stack's amount if that stack can merge onto the cursor. A shift-click instead
 * snapshots the inventory and counts the items that arrived one tick later.
 */
package me.main.moxieskills.experience;

import com.google.common.base.Objects;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class CraftingXP implements Listener {

	public MoxieSkills plugin;
	public CraftingXP (MoxieSkills instance) {
		this.plugin = instance;
	}

	@EventHandler(priority = org.bukkit.event.EventPriority.MONITOR)
	public void onInventoryClickEvent(final InventoryClickEvent event) {
		// Verify that the player crafted something
		if ((event.getInventory() == null)
				|| (event.getSlotType() != InventoryType.SlotType.RESULT)) {
			return; // Not crafting
		}
		// CRAFTING is the 2x2 grid in the player inventory and WORKBENCH is the crafting table;
		// result slots of other inventories, such as furnaces, are ignored.
		switch (event.getInventory().getType()) {
		case WORKBENCH:
			PlayerCraft(event);
			break;
		case CRAFTING:
			PlayerCraft(event);
			break;
		default:
			break;
		}
	}

	public void PlayerCraft(final InventoryClickEvent e) {
		// Get the ItemStack in the result inventory.
		ItemStack toCraft = e.getCurrentItem();
		// Get the ItemStack already on the mouse.
		ItemStack toStore = e.getCursor();

		Player p = (Player) e.getWhoClicked();
		String skill = "Cooking";
		
		// Cooking
		if (MoxieSkills.SkillsXP.get(skill).containsKey(e.getCurrentItem().getType().toString())) {
			if (!(p.hasPermission("moxie.cooking.skill"))){return;}
			if (!(p.hasPermission("moxie.cooking.skill"))){return;}
			// A shift-click moves as many crafts as fit, so the count is not known yet and is
			// measured after the click.
			if (e.isShiftClick()) {
				schedulePostDetection(p, e.getCurrentItem(), "Cooking");
			} else {
				// If the result cannot stack onto the cursor, this click gives no XP.
				if (isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount(); 
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(e.getCurrentItem().getType().toString())*newItemsCount);
				}
			}
		} else if (MoxieSkills.SkillsXP.get(skill).containsKey("" + e.getCurrentItem().getTypeId())) {
			if (!(p.hasPermission("moxie.cooking.skill"))){return;}
			if (e.isShiftClick()) {
				schedulePostDetection(p, e.getCurrentItem(), "Cooking");
			} else {
				if (isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount(); 
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get("" + e.getCurrentItem().getTypeId())*newItemsCount);
				}
			}
		}
		
		// Crafting
		skill = "Crafting";

		// A missing Crafting permission ends the method after any Cooking XP has already been
		// given.
		if (!(p.hasPermission("moxie.crafting.skill"))){return;}
		
		String itemTypeName = e.getCurrentItem().getType().name();
		Integer itemTypeId = e.getCurrentItem().getTypeId();
		String itemTypeIdText = itemTypeId.toString();
		
		if (MoxieSkills.SkillsXP.get(skill).containsKey(itemTypeName.toUpperCase())) {
			if (e.isShiftClick()) {
				schedulePostDetection(p, e.getCurrentItem(), skill);
			} else {
				if (isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount(); 
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(itemTypeName.toUpperCase())*newItemsCount);
				}
			}
		} else if(MoxieSkills.SkillsXP.get(skill).containsKey(itemTypeIdText)) {
			if (e.isShiftClick()) {
				schedulePostDetection(p, e.getCurrentItem(), skill);
			} else {
				if (isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount(); 
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(itemTypeIdText)*newItemsCount);
				}
			}
		}		
	}

	private void schedulePostDetection(final HumanEntity player, final ItemStack compareItem, final String skill) {
		// Each slot is cloned so the snapshot holds the amounts as they were before the click, for
		// comparison in the delayed task.
		final ItemStack[] preInv = player.getInventory().getContents();
		int ticks = 1;
		for (int i = 0; i < preInv.length; i++) {
			preInv[i] = (preInv[i] != null ? preInv[i].clone() : null);
		}
		// Compare the inventory one tick later to count the items added by a shift-click
		Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
			public void run() {
				ItemStack[] postInv = player.getInventory().getContents();
				int newItemsCount = 0;
				for (int i = 0; i < preInv.length; i++) {
					ItemStack pre = preInv[i];
					ItemStack post = postInv[i];
					// Counts only slots that now hold the crafted item and before held the same
					// item or nothing, e.g. 5 becoming 21 adds 16, and an empty slot now holding
					// 16 adds 16.
					if (hasSameItem(compareItem, post) && (hasSameItem(compareItem, pre) || pre == null)) {
						newItemsCount += post.getAmount() - (pre != null ? pre.getAmount() : 0);
					}
				}
				if (newItemsCount > 0) {
					// The XP rate is looked up by material name, then by numeric id.
					XPConstructor.XPProcess((Player) player, skill, MoxieSkills.SkillsXP.get(skill).getOrDefault(compareItem.getType().toString().toUpperCase(), MoxieSkills.SkillsXP.get(skill).get("" + compareItem.getTypeId()))*newItemsCount);
				}
			}
		}, 1);
	}

	/**
	 * Null matches only null. Two stacks match when type id, durability, material data and
	 * enchantments are equal, whatever their amounts.
	 */
	private boolean hasSameItem(ItemStack a, ItemStack b) {
		if (a == null) {
			if (b == null) {
				return true;
			} else {
				return false;
			}
		} else if (b == null) {
			if (a == null) {
				return true;
			} else {
				return false;
			}
		}
		if ((a.getTypeId() == b.getTypeId()) && (a.getDurability() == b.getDurability()) && (Objects.equal(a.getData(), b.getData()))
				&& Objects.equal(a.getEnchantments(), b.getEnchantments())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when either stack is null, the cursor is empty, or the cursor holds the same item and
	 * their combined amount fits within the material's max stack size.
	 */
	private boolean isStackSumLegal(ItemStack a, ItemStack b) {
		// E.g. a result of 4 and a cursor of 60 of the same item with max stack 64 sum to 64 and
		// pass, while a cursor of 61 or a different item fails.
		if ((a != null) && (b != null) && (b.getType() != Material.AIR)) {
			if (hasSameItem(a, b) && (a.getAmount() + b.getAmount()) <= a.getType().getMaxStackSize()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
