/* Stand-in for Bukkit's BlockIterator: the blocks along an entity's line of sight, nearest first. */
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public class BlockIterator implements Iterator<Block> {
	private final Iterator<Block> blocks;

	public BlockIterator(LivingEntity entity, int maxDistance) {
		Location l = entity.getLocation();
		double yaw = Math.toRadians(l.getYaw()), pitch = Math.toRadians(l.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		// The line starts at the eyes, 1.62 above the feet, and is walked in small steps.
		double x = l.getX(), y = l.getY() + 1.62, z = l.getZ();
		List<Block> seen = new ArrayList<Block>();
		String last = "";
		for (double d = 0; d <= maxDistance; d += 0.05) {
			int bx = (int) Math.floor(x + dx * d), by = (int) Math.floor(y + dy * d), bz = (int) Math.floor(z + dz * d);
			if (!last.equals(bx + " " + by + " " + bz)) {
				last = bx + " " + by + " " + bz;
				seen.add(l.getWorld().getBlockAt(bx, by, bz));
			}
		}
		blocks = seen.iterator();
	}

	@Override
	public boolean hasNext() {
		return blocks.hasNext();
	}

	@Override
	public Block next() {
		return blocks.next();
	}
}
