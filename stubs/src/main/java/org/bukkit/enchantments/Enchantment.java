/* Stand-in for Bukkit's Enchantment: the key type of an item's enchantments. */
package org.bukkit.enchantments;

public abstract class Enchantment {
}
