/* Stand-in for Vault's Economy API, as the plug-ins call it. */
package net.milkbowl.vault.economy;

public interface Economy {
	String currencyNamePlural();

	double getBalance(String playerName);

	EconomyResponse depositPlayer(String playerName, double amount);

	EconomyResponse withdrawPlayer(String playerName, double amount);
}
