/* Stand-in for Bukkit's Block: one block of the world, with its metadata. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.metadata.MetadataValue;

public interface Block {
	int getX();

	int getY();

	int getZ();

	Material getType();

	int getTypeId();

	BlockState getState();

	void setMetadata(String key, MetadataValue value);

	boolean hasMetadata(String key);
}
