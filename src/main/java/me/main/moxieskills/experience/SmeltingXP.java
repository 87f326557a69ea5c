/*
 * Awards Cooking or Smelting skill XP when a player takes items out of a furnace's result slot.
 * onInventoryClickEvent filters the click, and Smelt picks the skill and the XP per item from
 * MoxieSkills.SkillsXP. On a normal click the count is the result stack's amount. On a shift-click
 * it comes from comparing the player's inventory before the click and one tick after. hasSameItem
 * and isStackSumLegal decide which stacks count as the same item and whether a normal click can
 * take the whole stack.
 */
package me.main.moxieskills.experience;

import com.google.common.base.Objects;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class SmeltingXP implements Listener {
	
	public MoxieSkills m;

	public SmeltingXP(MoxieSkills instance) {
		m = instance;
	}
	
	/**
	 * The handler runs at MONITOR priority and does not skip cancelled clicks.
	 */
	@EventHandler(priority=EventPriority.MONITOR)
	public void onInventoryClickEvent(InventoryClickEvent event) {
		if (event.getInventory() == null) {
			return;
		}

		if (event.getSlotType() != InventoryType.SlotType.RESULT) {
			return;
		}

		switch (event.getInventory().getType()) {
		// The FURNACE case falls through into default, which only breaks, so other inventory types
		// do nothing.
		case FURNACE:
			Smelt(event);
		default:

			break;
		}
	}

	/**
	 * Cooking is checked before Smelting, and an item listed under Cooking returns early, so it
	 * never earns Smelting XP. Cooking needs moxie.cooking.skill, while Smelting also accepts an
	 * op.
	 */
	public void Smelt(InventoryClickEvent e){
		
		Player p = (Player) e.getWhoClicked();
		String itemName;
		Integer itemId;
		String itemIdText;
		String skill;
		ItemStack toCraft = e.getCurrentItem();
		ItemStack toStore = e.getCursor();


		itemName = e.getCurrentItem().getType().toString();
		itemId = e.getCurrentItem().getType().getId();
		itemIdText = itemId.toString();
		skill = "Cooking";
		if(MoxieSkills.SkillsXP.get(skill).containsKey(itemName.toUpperCase())){
			if(!p.hasPermission("moxie.cooking.skill")){
				return;
			}
			// A shift-click moves as many items as fit, so the count is known only after the move
			// and is measured a tick later.
			if(e.isShiftClick()){
				schedulePostDetection(p, e.getCurrentItem(), skill);
			} else {
				// A normal click pays for the whole result stack only if that stack fits onto the
				// cursor. Example: 5 ingots onto a cursor of 60 of the same ingot, with a stack
				// limit of 64, gives no XP; onto an empty cursor it gives the XP for 5.
				if(isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount();
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(itemName.toUpperCase())*newItemsCount);
				}
			}
			return;
		} else if(MoxieSkills.SkillsXP.get(skill).containsKey(itemIdText)){
			if(!p.hasPermission("moxie.cooking.skill")){
				return;
			}
			if(e.isShiftClick()){
				schedulePostDetection(p, e.getCurrentItem(), skill);
			} else {
				if(isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount();
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(itemIdText)*newItemsCount);
				}
			}
			return;
		}

		itemName = e.getCurrentItem().getType().toString();
		itemId = e.getCurrentItem().getType().getId();
		itemIdText = itemId.toString();
		skill = "Smelting";
		if(MoxieSkills.SkillsXP.get(skill).containsKey(itemName.toUpperCase())){
			if(!p.hasPermission("moxie.smelting.skill") && !p.isOp()){
				return;
			}
			if(e.isShiftClick()){
				schedulePostDetection(p, e.getCurrentItem(), skill);
			} else {
				if(isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount();
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(itemName.toUpperCase())*newItemsCount);
				}
			}
		} else if(MoxieSkills.SkillsXP.get(skill).containsKey(itemIdText)) {
			if(!p.hasPermission("moxie.smelting.skill") && !p.isOp()){
				return;
			}
			if(e.isShiftClick()){
				schedulePostDetection(p, e.getCurrentItem(), skill);
			} else {
				if(isStackSumLegal(toCraft, toStore)) {
					int newItemsCount = toCraft.getAmount();
					XPConstructor.XPProcess(p, skill, MoxieSkills.SkillsXP.get(skill).get(itemIdText)*newItemsCount);
				}
			}
		}
	}

	
	/**
	 * Snapshots the player's inventory now and, one tick later, counts how many items matching
	 * compareItem were added. Example: a slot going from 10 to 30 adds 20, an empty slot now
	 * holding 64 adds 64, and a slot that held a different item adds nothing, for 84 in total.
	 */
	private void schedulePostDetection(final HumanEntity player, final ItemStack compareItem,
			final String skill) {
		final ItemStack[] preInv = player.getInventory().getContents();
		int ticks = 1;
		// Each stack is cloned so the snapshot keeps the amounts from before the click.
		for (int i = 0; i < preInv.length; i++)
			preInv[i] = ((preInv[i] != null) ? preInv[i].clone() : null);
		Bukkit.getScheduler().scheduleSyncDelayedTask(this.m, new Runnable()
		{
			public void run()
			{
				ItemStack[] postInv = player.getInventory().getContents();
				int newItemsCount = 0;
				// Slots are indexed by the snapshot's length, so the inventory must have the same
				// size a tick later.
				for (int i = 0; i < preInv.length; i++)
				{
					ItemStack pre = preInv[i];
					ItemStack post = postInv[i];
					if ((hasSameItem(compareItem, post)) && ((hasSameItem(compareItem, pre)) || (pre == null)))
						newItemsCount += post.getAmount() - ((pre != null) ? pre.getAmount() : 0);
				}
				// Nothing is awarded when the net count is 0 or less, such as when matching items
				// were also removed in that tick.
				if (newItemsCount > 0)
				{
					// XP is looked up by the item's type name, then by its numeric id.
					XPConstructor.XPProcess((Player)player, skill, MoxieSkills.SkillsXP.get(skill).getOrDefault(compareItem.getType().toString().toUpperCase(), MoxieSkills.SkillsXP.get(skill).get("" + compareItem.getTypeId()))*newItemsCount);
				}
			}
		}
		, 1L);
	}

	/**
	 * Two stacks count as the same item when both are null, or when type id, durability, data and
	 * enchantments all match; amounts are ignored. Guava's Objects.equal also handles null data or
	 * enchantments.
	 */
	private boolean hasSameItem(ItemStack first, ItemStack second)
	{
		if (first == null) {
			if (second == null)
				return true;
			return false;
		}
		if (second == null) {
			if (first == null) {
				return true;
			}
			return false;
		}
		if ((first.getTypeId() != second.getTypeId()) || (first.getDurability() != second.getDurability())) {
			return false;
		}if ((!Objects.equal(first.getData(), second.getData())) || 
				(!Objects.equal(first.getEnchantments(), second.getEnchantments()))) return false;

		return true;
	}

	private boolean isStackSumLegal(ItemStack first, ItemStack second)
	{
		// An empty cursor or result always fits; a cursor of another item never does.
		if ((first == null) || (second == null) || (second.getType() == Material.AIR)) {
			return true;
		}
		// Otherwise the cursor must hold the same item, and the two amounts together must not
		// exceed the type's max stack size.
		if (hasSameItem(first, second) && first.getAmount() + second.getAmount() <= first.getType().getMaxStackSize()) {
			return true;
		}
		return false;
	}


}
