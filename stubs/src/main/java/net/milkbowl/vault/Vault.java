/*
 * Stand-in for the Vault plug-in: on enable it registers an in-memory Economy (a balance per player
 * name, in dollars) and a Permission that grants a node to the player.
 */
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInPlayer;
import standin.StandInServer;

public class Vault extends JavaPlugin {
	@Override
	public void onEnable() {
		final Map<String, Double> balances = new HashMap<String, Double>();
		StandInServer server = (StandInServer) getServer();
		server.services.put(Economy.class, new Economy() {
			public String currencyNamePlural() {
				return "dollars";
			}

			public double getBalance(String name) {
				return balances.getOrDefault(name, 0.0);
			}

			public EconomyResponse depositPlayer(String name, double amount) {
				balances.put(name, getBalance(name) + amount);
				return new EconomyResponse(amount, getBalance(name));
			}

			public EconomyResponse withdrawPlayer(String name, double amount) {
				return depositPlayer(name, -amount);
			}
		});
		server.services.put(Permission.class, new Permission() {
			public boolean playerAdd(Player player, String permission) {
				((StandInPlayer) player).permissions.put(permission, true);
				return true;
			}
		});
	}
}
