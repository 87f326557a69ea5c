/* Part of the stand-in server, standing in for a Minecraft block; a sign block is its own Sign state. */
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.metadata.MetadataValue;

public class StandInBlock implements Block, Sign {
	final int x, y, z;
	final Material type;
	final Map<String, MetadataValue> metadata = new HashMap<String, MetadataValue>();
	String[] lines = { "", "", "", "" };

	StandInBlock(int x, int y, int z, Material type) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public BlockState getState() {
		// A sign's state is the live block itself, not a snapshot needing update() as in Bukkit.
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? this : new BlockState() {
		};
	}

	public void setMetadata(String key, MetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public String getLine(int index) {
		return lines[index];
	}
}
