/*
 * Copies each top-level key of Locale.yml into MoxieSkills.LocaleList as text, overwriting entries
 * with the same name and keeping all others, so the Messaging lookups find their templates.
 */
package me.main.moxieskills.language;

import java.io.File;

import me.main.moxieskills.MoxieSkills;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LoadLocale {
	public static void LoadLocaleData() {

		File file = new File(MoxieSkills.datafolder, "Locale.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);

		for (String key : config.getKeys(false)) {
			MoxieSkills.LocaleList.put(key, config.getString(key));
		}
	}
}
