package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1–3: enable, autosave and disable, join and quit, in YML storage. */
class StartTest {
	@TempDir
	File dir;

	@Test
	void enableDeploysTheDefaultsAndStartsEverything() throws Exception {
		TestServer s = new TestServer(dir);
		List<String> out = s.start();
		for (String name : new String[] { "Config.yml", "XPValues.yml", "Locale.yml", "Tools.yml" }) {
			assertTrue(new File(s.data, name).exists(), name);
		}
		assertTrue(out.contains("[INFO] [Metrics] would report MoxieSkills to the statistics server; not contacted"), out.toString());
		assertTrue(s.run("join Steve", "as Steve moxie skills").contains("[Steve]    -  Woodcutting"));
		assertTrue(s.run("tick 20").contains("[Broadcast] MoxieSkills is saving all player data..."));
	}
}
