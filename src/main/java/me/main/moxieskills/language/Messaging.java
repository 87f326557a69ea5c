/*
 * Builds chat texts from the templates in MoxieSkills.LocaleList. Each helper fetches one template
 * by its key and hands it to StringParser with only the arguments it knows, passing null for the
 * rest. StringParser swaps @-tokens for those arguments and turns $ colour codes into chat
 * colours. LoadLocale.LoadLocaleData must have filled LocaleList first, because a missing key
 * yields a null template.
 */
package me.main.moxieskills.language;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messaging {

	public static String StringParser(String message, Player player, String skill, String ability, Integer Level,
			Double XP, Double quantity, String money, String item, String time, Boolean check) {
		
		if (message.contains("@p")) {
			message = message.replace("@p", player.getName());
		}
		if (message.contains("@s")) {
			message = message.replace("@s", skill);
		}
		if (message.contains("@a")) {
			message = message.replace("@a", ability);
		}
		if (message.contains("@l")) {
			message = message.replace("@l", Level.toString());
		}
		if (message.contains("@x")) {
			message = message.replace("@x", XP.toString());
		}
		if (message.contains("@q")) {
			message = message.replace("@q", quantity.toString());
		}
		if (message.contains("@m")) {
			message = message.replace("@m", money.toString());
		}
		if (message.contains("@i")) {
			message = message.replace("@i", item.toString());
		}
		if (message.contains("@t")) {
			message = message.replace("@t", time);
		}
		if (message.contains("@b")) {
			message = message.replace("@b", check.toString());
		}
		// Bukkit turns each $ that is followed by a valid colour or format character into the
		// section-sign form, so $a becomes the green colour code.
		message = ChatColor.translateAlternateColorCodes('$', message);
		return message;
	}
	
	public static String leveluppmessage(Player player, String skill, Integer Level) {
		String message = MoxieSkills.LocaleList.get("levelupplayermessage");
		message = StringParser(message, player, skill, null, Level, null, null, null, null, null, null);
		return message;
	}
	public static String xpgainnote(Player player, String skill, Double XP) {
		String message = MoxieSkills.LocaleList.get("playerxpnotification");
		message = StringParser(message, player, skill,  null, null, XP, null, null, null, null, null);
		return message;
	}
	public static String levelupbmessage(Player player, String skill, Integer Level) {
		String message = MoxieSkills.LocaleList.get("levelupbroadcastmessage");
		message = StringParser(message, player, skill,  null, Level, null, null, null, null, null, null);
		return message;
	}
	public static String maxlevelpmessage(Player player, String skill, Integer Level) {
		String message = MoxieSkills.LocaleList.get("maxlevelplayermessage");
		message = StringParser(message, player, skill, null, Level, null, null, null, null, null, null);
		return message;
	}
	public static String maxlevelbmessage(Player player, String skill, Integer Level) {
		String message = MoxieSkills.LocaleList.get("maxlevelbroadcastmessage");
		message = StringParser(message, player, skill,  null, Level, null, null, null, null, null, null);
		return message;
	}
	public static String unlockedability(Player player, String ability) {
		String message = MoxieSkills.LocaleList.get("unlockedabilitymessage");
		message = StringParser(message, player, null,  ability, null, null, null, null, null, null, null);
		return message;
	}
	public static String unlockedpurchasableability(Player player, String ability) {
		String message = MoxieSkills.LocaleList.get("unlockedpurchasableabilitymessage");
		message = StringParser(message, player, null,  ability, null, null, null, null, null, null, null);
		return message;
	}
	public static String itemrewardmessage(Player player, String item, Double quantity) {
		String message = MoxieSkills.LocaleList.get("gaineditemreward");
		message = StringParser(message, player, null, null, null, null, quantity, null, item, null, null);
		return message;
	}
	public static String xprewardmessage(Player player, Double quantity) {
		String message = MoxieSkills.LocaleList.get("gainedxpreward");
		message = StringParser(message, player, null,  null, null, null, quantity, null, null, null, null);
		return message;
	}
	public static String permissionsrewardmessage(Player player, String perm) {
		String message = MoxieSkills.LocaleList.get("gainedpermissionreward");
		message = StringParser(message, player, null,  null, null, null, null, perm, null, null, null);
		return message;
	}
	public static String moneyrewardmessage(Player player, String money, Double quantity) {
		String message = MoxieSkills.LocaleList.get("gainedmoneyreward");
		message = StringParser(message, player, null,  null, null, null, quantity, money, null, null, null);
		return message;
	}
	
	/**
	 * Fixed notices like this one pass null for every argument, so their templates can hold only
	 * text and $ colour codes.
	 */
	public static String permissionserror() {
		String message = MoxieSkills.LocaleList.get("permissionserror");
		message = StringParser(message, null, null,  null, null, null, null, null, null, null, null);
		return message;
	}
	public static String addedtoinv() {
		String message = MoxieSkills.LocaleList.get("itemaddedtoinventory");
		message = StringParser(message, null, null,  null, null, null, null, null, null, null, null);
		return message;
	}
	
	public static String shiftclickerror(String skill) {
		String message = MoxieSkills.LocaleList.get("shiftclickerror");
		message = StringParser(message, null, skill,  null, null, null, null, null, null, null, null);
		return message;
	}
	public static String moxiesaving() {
		String message = MoxieSkills.LocaleList.get("moxiesavingmessage");
		message = StringParser(message, null, null,  null, null, null, null, null, null, null, null);
		return message;
	}
	public static String moxiesaved() {
		String message = MoxieSkills.LocaleList.get("moxiesavedmessage");
		message = StringParser(message, null, null,  null, null, null, null, null, null, null, null);
		return message;
	}
	public static String economynotenabled() {
		String message = MoxieSkills.LocaleList.get("economynotenabled");
		message = StringParser(message, null, null,  null, null, null, null, null, null, null, null);
		return message;
	}
	public static String notenoughmoney(String money, Double quantity) {
		String message = MoxieSkills.LocaleList.get("notenoughmoney");
		message = StringParser(message, null, null, null, null, null, quantity, money, null, null, null);
		return message;
	}
	public static String notenoughitem(String item, Double quantity) {
		String message = MoxieSkills.LocaleList.get("notenoughitems");
		message = StringParser(message, null, null, null, null, null, quantity, null, item, null, null);
		return message;
	}
	public static String notenoughhealth() {
		String message = MoxieSkills.LocaleList.get("notenoughhealth");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String abilitycooldown(String time, String ability) {
		String message = MoxieSkills.LocaleList.get("abilitycooldown");
		message = StringParser(message, null, null, ability, null, null, null, null, null, time, null);
		return message;
	}
	public static String abilityuse(String ability) {
		String message = MoxieSkills.LocaleList.get("abilityuse");
		message = StringParser(message, null, null, ability, null, null, null, null, null, null, null);
		return message;
	}
	public static String wandabilitychange(String ability) {
		String message = MoxieSkills.LocaleList.get("wandabilitychange");
		message = StringParser(message, null, null, ability, null, null, null, null, null, null, null);
		return message;
	}
	public static String noabilityonwand() {
		String message = MoxieSkills.LocaleList.get("noabilityonwand");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String unbindwand() {
		String message = MoxieSkills.LocaleList.get("unbindwand");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String gracefuldivemsg() {
		String message = MoxieSkills.LocaleList.get("gracefuldivemsg");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String afterlifemsg() {
		String message = MoxieSkills.LocaleList.get("afterlifemsg");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String togglefireworks(Boolean check) {
		String message = MoxieSkills.LocaleList.get("togglefireworks");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, check);
		return message;
	}
	public static String toggleabilityuse(Boolean check) {
		String message = MoxieSkills.LocaleList.get("toggleabilityuse");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, check);
		return message;
	}
	public static String togglexpmessage(Boolean check) {
		String message = MoxieSkills.LocaleList.get("togglexpmessage");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, check);
		return message;
	}
	public static String togglehiscoreuse(Boolean check) {
		String message = MoxieSkills.LocaleList.get("togglehiscoremessage");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, check);
		return message;
	}
	public static String incorrectargument() {
		String message = MoxieSkills.LocaleList.get("incorrectargument");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String abilitynotfound() {
		String message = MoxieSkills.LocaleList.get("abilitynotfound");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String abilitysigncreated() {
		String message = MoxieSkills.LocaleList.get("abilitysigncreated");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String abilitypurchaseerror() {
		String message = MoxieSkills.LocaleList.get("abilitypurchaseerror");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String abilitypurchasesuccess() {
		String message = MoxieSkills.LocaleList.get("abilitypurchasesuccess");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String skillsreset() {
		String message = MoxieSkills.LocaleList.get("playerskillsreset");
		message = StringParser(message, null, null, null, null, null, null, null, null, null, null);
		return message;
	}
	public static String playerlevelchangea(String skill, Integer level) {
		String message = MoxieSkills.LocaleList.get("playerlevelchangea");
		message = StringParser(message, null, skill, null, level, null, null, null, null, null, null);
		return message;
	}
	public static String playerlevelchangeb(String skill, Integer level) {
		String message = MoxieSkills.LocaleList.get("playerlevelchangeb");
		message = StringParser(message, null, skill, null, level, null, null, null, null, null, null);
		return message;
	}
	public static String playerlevelgivea(String skill, Integer level) {
		String message = MoxieSkills.LocaleList.get("playerlevelgivea");
		message = StringParser(message, null, skill, null, level, null, null, null, null, null, null);
		return message;
	}
	public static String playerlevelgiveb(String skill, Integer level) {
		String message = MoxieSkills.LocaleList.get("playerlevelgiveb");
		message = StringParser(message, null, skill, null, level, null, null, null, null, null, null);
		return message;
	}
	public static String playerxpgivea(String skill, Double xp) {
		String message = MoxieSkills.LocaleList.get("playerxpgivea");
		message = StringParser(message, null, skill, null, null, xp, null, null, null, null, null);
		return message;
	}
	public static String playerxpgiveb(String skill, Double xp) {
		String message = MoxieSkills.LocaleList.get("playerxpgiveb");
		message = StringParser(message, null, skill, null, null, xp, null, null, null, null, null);
		return message;
	}
	public static String playerabilitygive(String ability) {
		String message = MoxieSkills.LocaleList.get("playerabilitygive");
		message = StringParser(message, null, null, ability, null, null, null, null, null, null, null);
		return message;
	}
	public static String playerabilitytake(String ability) {
		String message = MoxieSkills.LocaleList.get("playerabilitytake");
		message = StringParser(message, null, null, ability, null, null, null, null, null, null, null);
		return message;
	}
	
}
