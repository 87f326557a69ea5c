package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1–3 in YML storage: enable, autosave and disable, join and quit, and the file updates. */
class StartTest {
	@TempDir
	File dir;

	/** Enable deploys the four files, hooks Metrics, registers commands and listeners, and needs no updater. */
	@Test
	void enableDeploysTheDefaultsAndStartsEverything() throws Exception {
		TestServer s = new TestServer(dir);
		List<String> out = s.start();
		for (String name : new String[] { "Config.yml", "XPValues.yml", "Locale.yml", "Tools.yml" }) {
			assertTrue(new File(s.data, name).exists(), name);
		}
		assertTrue(out.contains("[INFO] [Metrics] would report MoxieSkills to the statistics server; not contacted"), out.toString());
		assertFalse(out.toString().contains("Updater"), out.toString());
		assertTrue(s.run("join Steve", "as Steve moxie skills").contains("[Steve]    -  Woodcutting"));
	}

	/** With AutoUpdate on, enable announces and runs the updater. */
	@Test
	void autoUpdateRunsTheUpdater() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Defaults.AutoUpdate", true);
		List<String> out = s.start();
		assertTrue(out.contains("[Broadcast] MoxieSkills Updater is running!"), out.toString());
		assertTrue(out.contains("[INFO] [Updater] would check the update server for moxieskills (DEFAULT) to replace "
				+ "MoxieSkills.jar; not contacted"), out.toString());
	}

	/** A join creates the player's file; the levels gained are saved on quit and read on the next join. */
	@Test
	void joinCreatesAndQuitSavesThePlayer() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		s.run("join Steve");
		FileConfiguration f = s.player("Steve");
		assertTrue(f.get("FirstLogin") instanceof Date && f.get("LastLogin") instanceof Date);
		assertEquals(0, f.getLong("PlayingTime"));
		assertEquals(0, f.getInt("Kills") + f.getInt("Deaths"));
		assertTrue(f.getBoolean("FireworksEnabled") && f.getBoolean("AbilitiesEnabled") && f.getBoolean("XPNotifications"));
		assertFalse(f.getBoolean("HiscoreToggle"));
		assertEquals("[]", f.getStringList("Abilities").toString());
		assertEquals(14, f.getConfigurationSection("Skills").getKeys(false).size());
		assertEquals("1.0,0.0", f.getString("Skills.Herblore"));

		s.run("/madmin givexp Steve Mining 3");
		Thread.sleep(30);
		s.run("quit Steve");
		f = s.player("Steve");
		assertEquals("1.0,3.0", f.getString("Skills.Mining"));
		assertTrue(f.getLong("PlayingTime") >= 30);
		assertTrue(s.run("join Steve", "as Steve mining").contains("[Steve] Current Experience: 3.0"));
	}

	/** The autosave saves and reloads every online player at tick 20 and every 12000 ticks; disable saves too. */
	@Test
	void autosaveAndDisableSaveOnlinePlayers() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		s.run("join Steve", "/madmin givexp Steve Mining 1");
		assertEquals(List.of("[Broadcast] MoxieSkills is saving all player data...",
				"[Broadcast] MoxieSkills has saved all player data."), s.run("tick 20"));
		assertEquals("1.0,1.0", s.player("Steve").getString("Skills.Mining"));

		s.run("/madmin givexp Steve Mining 1");
		assertTrue(s.run("tick 11999").isEmpty());
		assertEquals(2, s.run("tick").size());
		assertEquals("1.0,2.0", s.player("Steve").getString("Skills.Mining"));

		s.run("/madmin givexp Steve Mining 1");
		s.stop();
		assertEquals("1.0,3.0", s.player("Steve").getString("Skills.Mining"));
	}

	/** A 2.2.0 Config.yml and a 1.1.1 Locale.yml are migrated, and Herblore then works. */
	@Test
	void oldFilesAreMigrated() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "ConfigVersion", "2.2.0", "Defaults.Data", null, "Skills.Herblore", null);
		s.set("Locale.yml", "version", "1.1.1", "gainedpermissionreward", null);
		s.start();
		FileConfiguration cfg = s.yml("Config.yml");
		assertEquals("3.0", cfg.getString("ConfigVersion"));
		assertEquals("YML", cfg.getString("Defaults.Data.Type"));
		assertTrue(cfg.getBoolean("Skills.Herblore.enabled"));
		assertEquals("3.0", s.yml("Locale.yml").getString("version"));
		assertEquals("$6You just gained $2@m $6permission for levelling up!", s.yml("Locale.yml").getString("gainedpermissionreward"));
		assertTrue(s.run("join Steve", "as Steve herblore").contains("[Steve] --- Herblore ---"));
	}

	/** The Herblore XP values are written only where XPValues.yml has none, so an admin's values stay. */
	@Test
	void herbloreXPValuesAreAddedOnlyWhenMissing() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("XPValues.yml", "Skills.Herblore.31", 9.0);
		s.start();
		assertEquals(9.0, s.yml("XPValues.yml").getDouble("Skills.Herblore.31"));

		s = new TestServer(new File(dir, "second"));
		s.set("XPValues.yml", "Skills.Herblore", null);
		s.start();
		assertEquals(5.0, s.yml("XPValues.yml").getDouble("Skills.Herblore.103"));
	}
}
