/* Stand-in for Bukkit's AnimalTamer: who tames an animal. */
package org.bukkit.entity;

public interface AnimalTamer {
}
