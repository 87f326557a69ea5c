/* Part of the stand-in server, standing in for a Minecraft player's inventory of 36 slots. */
package standin;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	/**
	 * Only the 36 main slots, with none of Bukkit's armour slots.
	 */
	final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** Fills stacks of the same item up to their size first, then empty slots. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			int max = items[i].getType().getMaxStackSize();
			for (int pass = 0; pass < 2 && amount > 0; pass++) {
				for (int s = 0; s < slots.length && amount > 0; s++) {
					ItemStack slot = slots[s];
					if (pass == 0 && slot != null && slot.getType() == items[i].getType()
							&& slot.getDurability() == items[i].getDurability() && slot.getAmount() < max) {
						int put = Math.min(amount, max - slot.getAmount());
						slot.setAmount(slot.getAmount() + put);
						amount -= put;
					} else if (pass == 1 && slot == null) {
						slots[s] = new ItemStack(items[i].getType(), Math.min(amount, max), items[i].getDurability());
						amount -= slots[s].getAmount();
					}
				}
			}
			if (amount > 0) {
				left.put(i, new ItemStack(items[i].getType(), amount, items[i].getDurability()));
			}
		}
		return left;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null) {
				b.append(b.length() > 0 ? ", " : "").append(s).append(':').append(slots[s]);
			}
		}
		return b.toString();
	}
}
