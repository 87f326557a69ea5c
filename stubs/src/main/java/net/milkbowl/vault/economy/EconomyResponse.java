/* Stand-in for Vault's EconomyResponse: the amount moved and the balance after it. */
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final double amount;
	public final double balance;

	public EconomyResponse(double amount, double balance) {
		this.amount = amount;
		this.balance = balance;
	}
}
