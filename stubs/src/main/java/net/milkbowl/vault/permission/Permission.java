/* Stand-in for Vault's Permission API, as the plug-ins call it. */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
	public abstract boolean playerAdd(Player player, String permission);
}
