package me.main.moxieskills.signs;

import java.util.List;
import java.util.Map;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.language.Messaging;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Ability shop signs: "[Moxie]" on the first line and a purchasable ability on the second. Admins
 * write them; players buy the ability by right-clicking one.
 */
public class SignSetup implements Listener {

	/**
	 * The sign is rewritten with the ability's exact name and its cost. A player without
	 * moxie.admin is refused, and the sign keeps none of the lines.
	 */
	@EventHandler
	public void onSignCreate(SignChangeEvent e) {
		Player p = e.getPlayer();
		if (!e.getLine(0).equalsIgnoreCase("[Moxie]")) {
			return;
		}
		if (!p.hasPermission("moxie.admin")) {
			p.sendMessage(Messaging.permissionserror());
			e.setCancelled(true);
			return;
		}
		String ability = null;
		for (String s : MoxieSkills.AbilitiesEnabled) {
			if (s.equalsIgnoreCase(e.getLine(1))) {
				ability = s;
			}
		}
		if (ability == null || !MoxieSkills.PurchasableAbilities.containsKey(ability)) {
			p.sendMessage(Messaging.abilitynotfound());
			return;
		}
		e.setLine(1, ability);
		e.setLine(2, MoxieSkills.PurchasableAbilities.get(ability).toString());
		p.sendMessage(Messaging.abilitysigncreated());
	}

	/**
	 * The price is the ability's cost, whatever the sign shows; every requirement must be met.
	 */
	@EventHandler
	public void onSignClick(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK || !(e.getClickedBlock().getState() instanceof Sign)) {
			return;
		}
		Sign sign = (Sign) e.getClickedBlock().getState();
		String ability = sign.getLine(1);
		if (!sign.getLine(0).equalsIgnoreCase("[Moxie]") || !MoxieSkills.PurchasableAbilities.containsKey(ability)) {
			return;
		}
		Player p = e.getPlayer();
		if (MoxieSkills.economy == null) {
			p.sendMessage(Messaging.economynotenabled());
			return;
		}
		List<String> owned = MoxieSkills.PlayerAbilities.get(p.getName());
		boolean met = true;
		for (Map.Entry<String, Integer> requirement : MoxieSkills.AbilitiesRequirements.get(ability).entrySet()) {
			String[] levelParts = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(requirement.getKey()).split(",");
			if (requirement.getValue() > Double.parseDouble(levelParts[0])) {
				met = false;
			}
		}
		if (owned.contains(ability) || !met) {
			p.sendMessage(Messaging.abilitypurchaseerror());
			return;
		}
		Double cost = MoxieSkills.PurchasableAbilities.get(ability);
		if (MoxieSkills.economy.getBalance(p.getName()) < cost) {
			p.sendMessage(Messaging.notenoughmoney(MoxieSkills.economy.currencyNamePlural(), cost));
			return;
		}
		MoxieSkills.economy.withdrawPlayer(p.getName(), cost);
		owned.add(ability);
		p.sendMessage(Messaging.abilitypurchasesuccess());
	}
}
