/*
 * Drives a scripted test server through the player and admin commands with YML storage, checking
 * both the messages sent and the players' Data/<name>.yml files. Each test gets a fresh temporary
 * data folder; server starts it and plays the given setup lines, then run feeds further lines such
 * as "join", "as <player> <command>" or a console command, and returns the messages produced, each
 * tagged with its receiver in brackets. player(name) reads a player's file back and set edits a
 * file, so several checks depend on when the plugin saves: at quit, at once for kills, deaths and
 * toggles, or on /madmin reload.
 */
package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4–6, 8, 9 and 14: the players' and admins' commands, in YML storage. */
class CommandsTest {
	/**
	 * Exact message texts; the tests add the receiver tag, e.g. "[Steve] ".
	 */
	static final String ARGS = "Incorrect arguments! Type /moxie help for help.";
	static final String PERMS = "You do not have permission to do that!";
	/**
	 * The 14 configured skills; skillCommandsAnswerWithTheirOwnSkill sets skill i to level i+2, so
	 * Attack gets 2 and Agility 15.
	 */
	static final String[] SKILLS = { "Attack", "Strength", "Defence", "Archery", "Enchanting", "Herblore", "Constitution",
			"Crafting", "Mining", "Smelting", "Fishing", "Cooking", "Woodcutting", "Agility" };

	/**
	 * JUnit gives each test a new empty folder, so no player file carries over.
	 */
	@TempDir
	File dir;

	TestServer server(String... lines) throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		s.run(lines);
		return s;
	}

	/** Every command but /madmin refuses the console; missing permissions and wrong arguments get their messages. */
	@Test
	void consolePermissionsAndArgumentsAreRefused() throws Exception {
		TestServer s = server("join Steve");
		// Run without "as", so the console sends them.
		for (String c : new String[] { "/moxie", "/mox", "/minfo", "/mstats", "/mining" }) {
			assertEquals(List.of("[Console] Moxie cannot be used within the console!"), s.run(c), c);
		}
		// Steve is no admin, so /madmin is refused even without this denial.
		s.run("perm Steve moxie.stats false");
		assertEquals(List.of("[Steve] " + PERMS), s.run("as Steve mstats"));
		assertEquals(List.of("[Steve] " + PERMS), s.run("as Steve mox stats"));
		assertEquals(List.of("[Steve] " + PERMS), s.run("as Steve madmin help"));
		for (String c : new String[] { "moxie bogus", "moxie top Mining x", "mox bogus", "mox toggle bogus", "mox a b c", "mining bogus" }) {
			assertEquals(List.of("[Steve] " + ARGS), s.run("as Steve " + c), c);
		}
		// Console usage errors add the sub-command's syntax line after the generic message.
		assertEquals(List.of("[Console] " + ARGS, "[Console] /madmin setlevel <name> <skill> <level>"), s.run("/madmin setlevel Steve Mining x"));
		assertEquals(List.of("[Console] " + ARGS, "[Console] /madmin givexp <name> <skill> <xp>"), s.run("/madmin givexp Steve Mining"));
		assertEquals(List.of("[Console] " + ARGS, "[Console] /madmin reset <name>"), s.run("/madmin reset"));
	}

	/** /moxie help, desc, skills and abilities answer; top ranks total or one skill's levels, limits the rows and leaves out hidden players. */
	@Test
	void moxieShowsHelpSkillsAndHiscores() throws Exception {
		// Alex with Mining 5 and 13 skills at 1 totals 18, and Steve with all 14 at 1 totals 14,
		// as the top lists below expect.
		TestServer s = server("join Steve", "join Alex", "/madmin setlevel Alex Mining 5");
		List<String> help = s.run("as Steve moxie");
		assertEquals("[Steve] Moxie Help:", help.get(0));
		assertTrue(help.contains("[Steve] /moxie top [skill] [amount] - HiScore tables for levels."), help.toString());
		assertEquals(help, s.run("as Steve moxie help"));
		List<String> desc = s.run("as Steve moxie desc");
		assertEquals("[Steve] Moxie Description:", desc.get(0));
		assertEquals("[Steve] Created by ExampleDev", desc.get(desc.size() - 1));
		List<String> skills = s.run("as Steve moxie skills");
		// One line per skill, 14, plus three other lines.
		assertEquals(17, skills.size());
		for (String skill : SKILLS) {
			assertTrue(skills.contains("[Steve]    -  " + skill), skill);
		}
		assertEquals(List.of("[Steve] Moxie Abilities:", "[Steve] ", "[Steve] "), s.run("as Steve moxie abilities"));
		assertEquals(List.of("[Steve] Top Moxie Hiscores", "[Steve] # 1: Alex - 18.0", "[Steve] # 2: Steve - 14.0"), s.run("as Steve moxie top"));
		assertEquals(List.of("[Steve] Top Moxie Hiscores", "[Steve] # 1: Alex - 18.0"), s.run("as Steve moxie top 1"));
		assertEquals(List.of("[Steve] Top Moxie Hiscores - Mining", "[Steve] # 1: Alex - 5.0", "[Steve] # 2: Steve - 1.0"), s.run("as Steve moxie top mining"));
		List<String> one = s.run("as Steve moxie top Mining 1");
		// Drops one blank line so only the heading and the rows are compared.
		one.remove("[Steve] ");
		assertEquals(List.of("[Steve] Top Moxie Hiscores - Mining", "[Steve] # 1: Alex - 5.0"), one);
		assertEquals(List.of("[Alex] Hidden from hiscores: true"), s.run("as Alex mox toggle hiscore"));
		// With Alex hidden, Steve is the only and first row.
		assertEquals(List.of("[Steve] Top Moxie Hiscores", "[Steve] # 1: Steve - 14.0"), s.run("as Steve moxie top"));
		// A file without the skill's entry is left out of that skill's list.
		s.run("join Bob", "quit Bob");
		// Bob's file exists only after his quit; with its Mining entry removed and Alex hidden,
		// only Steve is listed.
		s.set("Data/Bob.yml", "Skills.Mining", null);
		assertEquals(List.of("[Steve] Top Moxie Hiscores - Mining", "[Steve] # 1: Steve - 1.0"), s.run("as Steve moxie top mining"));
	}

	/** /mox help, info, stats and abilities answer, and each toggle flips its value in the player's file and says the new state. */
	@Test
	void moxShowsThePlayerAndTogglesSettings() throws Exception {
		TestServer s = server("join Steve", "/madmin setlevel Steve Mining 5");
		List<String> help = s.run("as Steve mox");
		assertEquals("[Steve] Mox Help:", help.get(0));
		assertTrue(help.contains("[Steve] /mox toggle fw - Turn levelling fireworks on or off."), help.toString());
		assertEquals(help, s.run("as Steve mox help"));
		// 2595600000 ms is 2595600 s, exactly 721 hours; the short session since join only adds
		// seconds, hence the prefix check.
		s.set("Data/Steve.yml", "PlayingTime", 2595600000L);
		List<String> info = s.run("as Steve mox info");
		assertEquals(List.of("[Steve] ", "[Steve] --- Steve ---", "[Steve] ", "[Steve] Info:", "[Steve] ",
				"[Steve] Total Kills (Player): 0", "[Steve] Total Deaths (Player): 0", "[Steve] "), info.subList(0, 8));
		assertTrue(info.get(10).startsWith("[Steve] Playing Time: 721 hours, 0 minutes, and "), info.toString());
		List<String> stats = s.run("as Steve mox stats");
		assertEquals("[Steve] --- Steve ---", stats.get(1));
		// Own stats print the level as a whole number; Mining 5 plus 13 skills at 1 totals 18.
		assertTrue(stats.containsAll(List.of("[Steve] Mining: 5 (0.0)", "[Steve] Herblore: 1 (0.0)", "[Steve] Total Level: 18")), stats.toString());
		assertEquals(List.of("[Steve] ", "[Steve] Abilities for Steve:", "[Steve] "), s.run("as Steve mox abilities"));
		String[][] toggles = { { "fw", "FireworksEnabled", "Level up fireworks enabled: " },
				{ "abilities", "AbilitiesEnabled", "Abilities enabled: " }, { "hiscore", "HiscoreToggle", "Hidden from hiscores: " },
				{ "xp", "XPNotifications", "XP notifications enabled: " } };
		// Each toggle is flipped twice, so it ends at its starting value and both states are
		// checked in the file right away.
		for (String[] t : toggles) {
			boolean was = s.player("Steve").getBoolean(t[1]);
			for (boolean now : new boolean[] { !was, was }) {
				assertEquals(List.of("[Steve] " + t[2] + now), s.run("as Steve mox toggle " + t[0]));
				assertEquals(now, s.player("Steve").getBoolean(t[1]), t[1]);
			}
		}
	}

	/** /minfo and /mstats show the player's own data; another player's file only for ops, and an unknown name is not found. */
	@Test
	void minfoAndMstatsShowOwnAndOthersData() throws Exception {
		// Alex is changed while online and saved on quit, so his file holds Mining 5 when Steve
		// reads it.
		TestServer s = server("join Alex", "/madmin setlevel Alex Mining 5", "quit Alex", "join Steve");
		List<String> info = s.run("as Steve minfo");
		assertEquals(List.of("[Steve] ", "[Steve] --- Steve ---", "[Steve] ", "[Steve] Info:", "[Steve] ",
				"[Steve] Total Kills (Player): 0", "[Steve] Total Deaths (Player): 0", "[Steve] "), info.subList(0, 8));
		// A new player's stored time is 0, so the hours and minutes are 0.
		assertTrue(info.get(10).startsWith("[Steve] Playing Time: 0 hours, 0 minutes, and "), info.toString());
		List<String> stats = s.run("as Steve mstats");
		assertEquals("[Steve] --- Steve ---", stats.get(1));
		assertTrue(stats.containsAll(List.of("[Steve] Mining: 1 (0.0)", "[Steve] Herblore: 1 (0.0)", "[Steve] Total Level: 14")), stats.toString());
		assertEquals(List.of("[Steve] " + PERMS), s.run("as Steve minfo Alex"));
		assertEquals(List.of("[Steve] " + PERMS), s.run("as Steve mstats Alex"));
		s.run("op Steve");
		// 2595725 s is 721 hours and 125 s, i.e. 2 minutes and 5 seconds; Alex is offline, so no
		// session is added and the line is exact.
		s.set("Data/Alex.yml", "PlayingTime", 2595725000L);
		info = s.run("as Steve minfo Alex");
		assertEquals(List.of("[Steve] --- Alex ---", "[Steve] Total Kills: 0", "[Steve] Total Deaths: 0"), List.of(info.get(1), info.get(5), info.get(6)));
		// Only the shape of the date is checked, as it is set when Alex first joined.
		assertTrue(info.get(8).matches("\\[Steve\\] First Login: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"), info.toString());
		assertEquals("[Steve] Playing Time: 721 hours, 2 minutes, and 5 seconds.", info.get(10));
		stats = s.run("as Steve mstats Alex");
		assertEquals("[Steve] --- Alex ---", stats.get(1));
		assertEquals(20, stats.size());
		// An offline player's raw file value is printed, hence 5.0 rather than 5.
		assertTrue(stats.contains("[Steve] Mining: 5.0 (0.0)") && stats.contains("[Steve] Herblore: 1.0 (0.0)"), stats.toString());
		assertEquals(List.of("[Steve] Player not found!"), s.run("as Steve minfo Nobody"));
	}

	/** /madmin help, setlevel, givelevel, givexp and reset change an online and an offline player; reload saves and reloads; takeability takes. */
	@Test
	void madminChangesOnlineAndOfflinePlayers() throws Exception {
		// Alex has a file but is offline and Steve is online, so each admin command is checked on
		// both.
		TestServer s = server("join Alex", "quit Alex", "join Steve");
		List<String> help = s.run("/madmin");
		assertEquals("[Console] Moxie Admin Help:", help.get(0));
		assertTrue(help.contains("[Console] /madmin reload - Reload all the player levels from file."), help.toString());
		assertEquals(help, s.run("/madmin help"));
		for (String p : new String[] { "Steve", "Alex" }) {
			assertEquals(List.of("[Console] Set Mining to level 5."), s.run("/madmin setlevel " + p + " Mining 5"));
			// setlevel stores the level as given, "5"; givelevel 2 then writes the sum, 7.0.
			assertEquals("5,0.0", s.player(p).getString("Skills.Mining"), p);
			assertEquals(List.of("[Console] Gave 2 levels in Mining."), s.run("/madmin givelevel " + p + " Mining 2"));
			assertEquals("7.0,0.0", s.player(p).getString("Skills.Mining"), p);
		}
		// Only the online player is told of the XP.
		assertEquals(List.of("[Steve] You gained 3.0 XP in Mining.", "[Console] Gave 3.0 XP in Mining."), s.run("/madmin givexp Steve Mining 3"));
		assertEquals(List.of("[Console] Gave 3.0 XP in Mining."), s.run("/madmin givexp Alex Mining 3"));
		assertEquals("7.0,3.0", s.player("Alex").getString("Skills.Mining"));
		// Steve's XP is held in memory, so his file keeps 7.0,0.0 until reload saves it, while
		// Alex's offline file got 7.0,3.0 directly.
		assertEquals("7.0,0.0", s.player("Steve").getString("Skills.Mining"));
		assertEquals(List.of("[Console] MoxieSkills has saved all player data."), s.run("/madmin reload"));
		assertEquals("7.0,3.0", s.player("Steve").getString("Skills.Mining"));
		assertTrue(s.run("as Steve mstats").contains("[Steve] Mining: 7 (3.0)"));
		for (String p : new String[] { "Steve", "Alex" }) {
			assertEquals(List.of("[Console] The skills have been reset."), s.run("/madmin reset " + p));
			for (String skill : SKILLS) {
				// Reset writes level 0, not the 1 a new player starts with.
				assertEquals("0.0,0.0", s.player(p).getString("Skills." + skill), p + " " + skill);
			}
		}
		assertTrue(s.run("as Steve mstats").contains("[Steve] Mining: 0 (0.0)"));
		// An ability that is not registered is still reported as taken, and remability answers the
		// same as takeability.
		assertEquals(List.of("[Console] Took the Foo ability."), s.run("/madmin takeability Alex Foo"));
		assertEquals(s.run("/madmin remability Alex Foo"), s.run("/madmin takeability Alex Foo"));
	}

	/** Each of the 14 skill commands shows its own skill, level and XP table header, bare and with help and xp. */
	@Test
	void skillCommandsAnswerWithTheirOwnSkill() throws Exception {
		TestServer s = server("join Steve");
		for (int i = 0; i < SKILLS.length; i++) {
			// Levels 2 to 15 make every skill's level different, so a command showing another
			// skill's data fails.
			s.run("/madmin setlevel Steve " + SKILLS[i] + " " + (i + 2));
		}
		for (int i = 0; i < SKILLS.length; i++) {
			String cmd = "as Steve " + SKILLS[i].toLowerCase();
			List<String> help = s.run(cmd + " help");
			assertEquals("[Steve] --- " + SKILLS[i] + " ---", help.get(1), SKILLS[i]);
			// The eighth help line is the level as a decimal, e.g. 2.0 for Attack.
			assertEquals("[Steve] Current Level: " + (i + 2) + ".0", help.get(7), SKILLS[i]);
			assertEquals(help, s.run(cmd), SKILLS[i]);
			List<String> xp = s.run(cmd + " xp");
			// The XP table's first four lines are its header, and at least one row must follow.
			assertEquals(List.of("[Steve] ", "[Steve] " + SKILLS[i] + ":", "[Steve] ", "[Steve] Type (Item): (XP Rewarded)"), xp.subList(0, 4), SKILLS[i]);
			assertTrue(xp.size() > 4, SKILLS[i]);
		}
	}

	/** A player kill counts a kill for the killer and a death for the victim, written to their files at once and shown by /minfo. */
	@Test
	void killsAndDeathsAreCounted() throws Exception {
		// Alex kills Steve twice and Steve kills Alex once, giving Alex 2 kills and 1 death and
		// Steve 1 kill and 2 deaths, read from the files while both are still online.
		TestServer s = server("join Alex", "join Steve", "pvp Alex Steve", "pvp Alex Steve", "pvp Steve Alex");
		assertEquals(List.of(2, 1, 1, 2), List.of(s.player("Alex").getInt("Kills"), s.player("Alex").getInt("Deaths"),
				s.player("Steve").getInt("Kills"), s.player("Steve").getInt("Deaths")));
		assertEquals(List.of("[Alex] Total Kills (Player): 2", "[Alex] Total Deaths (Player): 1"), s.run("as Alex minfo").subList(5, 7));
		assertEquals(List.of("[Alex] Total Kills (Player): 2", "[Alex] Total Deaths (Player): 1"), s.run("as Alex mox info").subList(5, 7));
		s.run("op Alex");
		// The op view of another player's info uses shorter labels.
		assertEquals(List.of("[Alex] Total Kills: 1", "[Alex] Total Deaths: 2"), s.run("as Alex minfo Steve").subList(5, 7));
	}

	/** A disabled skill keeps its saved level in own /mstats and /mox stats. */
	@Test
	void disabledSkillsStayInOwnStats() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Skills.Agility.enabled", false);
		new File(s.data, "Data").mkdirs();
		// Config.yml and Bob's file are written before start, so the plugin loads Agility as
		// disabled and finds its saved 3.0,2.0.
		Files.writeString(new File(s.data, "Data/Bob.yml").toPath(), "Skills:\n  Agility: 3.0,2.0\n");
		s.start();
		s.run("join Bob");
		for (String c : new String[] { "mstats", "mox stats" }) {
			// Agility 3 plus 13 skills at 1 totals 16, so the disabled skill still counts.
			assertTrue(s.run("as Bob " + c).containsAll(List.of("[Bob] Agility: 3 (2.0)", "[Bob] Total Level: 16")), c);
		}
	}
}
