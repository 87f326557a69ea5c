/*
 * Brings the Config, Locale, Tools and XPValues YAML files in the plugin data folder up to date by
 * adding the Herblore skill and the newer settings they lack. Each file is loaded fresh from
 * MoxieSkills.datafolder, checked for an old version marker or a missing Herblore entry, given its
 * new keys and saved back. The steps don't depend on each other, so a failed save in one still
 * lets the rest run. The files must already exist, which is why MoxieSkills.FileAdmin copies the
 * defaults before calling update.
 */
package me.main.moxieskills;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUpdater {

	public static void update() {

		// LOAD CONFIG
		File nf = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);

		// Only a version string equal to "2.2.0", ignoring case, triggers this upgrade. The marker
		// is then rewritten to 3.0, so the check no longer matches on the next start and the keys
		// are added once.
		if (cfg.getString("ConfigVersion").equalsIgnoreCase("2.2.0")) {
			cfg.set("ConfigVersion", 3.0);
			// These Defaults.Data values are what runConverter and the data loaders later read
			// from Config.yml, including the UpdateYMLToMySQL switch, which starts off.
			cfg.set("Defaults.Data.Type", "YML");
			cfg.set("Defaults.Data.HostName", "localhost");
			cfg.set("Defaults.Data.Port", 3306);
			cfg.set("Defaults.Data.User", "root");
			cfg.set("Defaults.Data.Pass", "pass");
			cfg.set("Defaults.Data.UpdateYMLToMySQL", false);

			cfg.set("Skills.Herblore.enabled", true);
			cfg.set("Skills.Herblore.MaxLevel", 99);
			cfg.set("Skills.Herblore.Multiplier", 10.0);
			cfg.set("Skills.Herblore.Description", "Herblore - For those of a peaceful kind. Nurture the land to your own needs, and become a master of agriculture!");
			cfg.set("Skills.Herblore.Rewards.Money.Initial", 10);
			cfg.set("Skills.Herblore.Rewards.Money.Multiplier", 1.2);

			// A failed save only prints the stack trace. The changes made in memory are lost, and
			// the later files are still processed.
			try {
				cfg.save(nf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// LOAD LOCALE
		nf = new File(MoxieSkills.datafolder, "Locale.yml");
		cfg = YamlConfiguration.loadConfiguration(nf);

		// UPDATE LOCALE
		if (cfg.getString("version").equalsIgnoreCase("1.1.1")) {
			cfg.set("version", 3.0);
			cfg.set("gainedpermissionreward", "$6You just gained $2@m $6permission for levelling up!");
			try {
				cfg.save(nf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// LOAD Tools
		nf = new File(MoxieSkills.datafolder, "Tools.yml");
		cfg = YamlConfiguration.loadConfiguration(nf);

		// UPDATE Tools
		if (cfg.getStringList("Herblore") == null || cfg.getStringList("Herblore").isEmpty()) {
			List<Integer> herbloreTools = new ArrayList<Integer>();
			herbloreTools.add(258);
			herbloreTools.add(271);
			herbloreTools.add(275);
			herbloreTools.add(279);
			herbloreTools.add(286);
			cfg.set("Herblore", herbloreTools);
			try {
				cfg.save(nf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// LOAD XP VALUES
		nf = new File(MoxieSkills.datafolder, "XPValues.yml");
		cfg = YamlConfiguration.loadConfiguration(nf);

		// The four XP entries are added only when the whole Skills.Herblore section is absent, so
		// any existing Herblore values, even partial ones, are never overwritten.
		if (cfg.getConfigurationSection("Skills.Herblore") == null) {
			cfg.set("Skills.Herblore.31", 1.0);
			cfg.set("Skills.Herblore.83", 2.0);
			cfg.set("Skills.Herblore.103", 5.0);
			cfg.set("Skills.Herblore.59", 2.0);
			try {
				cfg.save(nf);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}
