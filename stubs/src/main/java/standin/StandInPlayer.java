/* Part of the stand-in server, standing in for a Minecraft server's player. */
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity.Mob implements Player {
	/** Permissions set on this player, over the defaults that plugin.yml gives. */
	public final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	final String name;
	final StandInInventory inventory = new StandInInventory();
	boolean op, blocking;
	ItemStack cursor;
	int totalExperience;

	StandInPlayer(StandInServer server, String name) {
		super(server, EntityType.PLAYER, new Location(server, 0, 64, 0, 0, 0));
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public void sendRawMessage(String message) {
		sendMessage(message);
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Takes no child permissions from a parent node, which Bukkit grants.
	 */
	public boolean hasPermission(String node) {
		if (permissions.containsKey(node)) {
			return permissions.get(node);
		}
		String def = server.permissionDefaults.getOrDefault(node, "op");
		return def.equals("true") || (def.equals("op") && op) || (def.equals("not op") && !op);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		// Always slot 0; Bukkit uses the selected hotbar slot.
		return inventory.slots[0] != null ? inventory.slots[0] : new ItemStack(Material.AIR, 0);
	}

	public boolean isBlocking() {
		return blocking;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int exp) {
		totalExperience = exp;
	}
}
