package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: MySQL storage, against the MariaDB on 127.0.0.1:3306, database test. */
class MySQLTest {
	private static final String TOGGLES = "SELECT FireworksEnabled+0, AbilitiesEnabled+0, XPNotifications+0, HiscoreToggle+0 FROM Moxie_UserData WHERE Name='Steve'";
	private static final String FIREWORK = "[World] spawned FIREWORK at 0.0 64.0 0.0";

	@TempDir
	File dir;

	@BeforeEach
	void clean() throws SQLException {
		sql("DROP TABLE IF EXISTS Moxie_UserData, Moxie_SkillsData");
	}

	/** Enable creates both tables; a new player's join creates the player's two rows. */
	@Test
	void enableCreatesTheTablesAndJoinCreatesTheRows() throws Exception {
		TestServer s = start();
		assertEquals("0 0", row("SELECT (SELECT COUNT(*) FROM Moxie_UserData), (SELECT COUNT(*) FROM Moxie_SkillsData)"));
		s.run("join Alex");
		assertEquals("0 0 0 1 1 1 0 null", row("SELECT PlayingTime, Kills, Deaths, FireworksEnabled+0, AbilitiesEnabled+0, XPNotifications+0, "
				+ "HiscoreToggle+0, Abilities FROM Moxie_UserData WHERE Name='Alex'"));
		assertEquals("Alex" + " 1.0,0.0".repeat(14), row("SELECT * FROM Moxie_SkillsData WHERE Name='Alex'"));
	}

	/** Join boots from rows that exist: their levels, a NULL skill as level 1, and the abilities without empty parts. */
	@Test
	void joinBootsFromTheRowsThatExist() throws Exception {
		TestServer s = start();
		sql("INSERT INTO Moxie_UserData (Name, Kills, Deaths, Abilities) VALUES ('Steve', 6, 2, 'Foo,,Bar')",
				"INSERT INTO Moxie_SkillsData (Name, Mining) VALUES ('Steve', '5.0,3.0')");
		s.run("join Steve");
		for (String command : new String[] { "mstats", "mox stats" }) {
			assertTrue(s.run("as Steve " + command).containsAll(List.of("[Steve] Mining: 5 (3.0)", "[Steve] Attack: 1 (0.0)", "[Steve] Total Level: 18")));
		}
		assertEquals(List.of("[Steve] ", "[Steve] Abilities for Steve:", "[Steve] ", "[Steve]   - Foo", "[Steve]   - Bar"), s.run("as Steve mox abilities"));
	}

	/** The autosave, a quit and disable each write the player's skills, kills and deaths back. */
	@Test
	void autosaveQuitAndDisableWriteTheRowsBack() throws Exception {
		TestServer s = start();
		s.run("join Steve", "join Alex", "pvp Steve Alex", "/madmin givexp Steve Mining 1", "tick 20");
		assertEquals("1.0,1.0 1 0", row("SELECT s.Mining, u.Kills, u.Deaths FROM Moxie_SkillsData s JOIN Moxie_UserData u ON u.Name=s.Name WHERE s.Name='Steve'"));
		s.run("/madmin givexp Steve Mining 1", "quit Steve");
		assertEquals("1.0,2.0", row("SELECT Mining FROM Moxie_SkillsData WHERE Name='Steve'"));
		s.run("/madmin givexp Alex Mining 1");
		s.stop();
		assertEquals("1.0,1.0 0 1", row("SELECT s.Mining, u.Kills, u.Deaths FROM Moxie_SkillsData s JOIN Moxie_UserData u ON u.Name=s.Name WHERE s.Name='Alex'"));
	}

	/** A player kill is written to both players' rows at once, and /minfo shows it. */
	@Test
	void killsAndDeathsAreWrittenAtOnce() throws Exception {
		TestServer s = start();
		s.run("join Steve", "join Alex", "pvp Steve Alex", "pvp Steve Alex");
		assertEquals("2 0 0 2", row("SELECT s.Kills, s.Deaths, a.Kills, a.Deaths FROM Moxie_UserData s, Moxie_UserData a WHERE s.Name='Steve' AND a.Name='Alex'"));
		assertTrue(s.run("as Steve minfo").contains("[Steve] Total Kills (Player): 2"));
	}

	/** /minfo and /mox info read the player's row, /minfo and /mstats with a name read a player who quit. */
	@Test
	void infoAndStatsReadTheRows() throws Exception {
		TestServer s = start();
		s.run("join Steve", "op Steve", "join Alex", "quit Alex");
		sql("UPDATE Moxie_UserData SET FirstLogin='then', Kills=7, Deaths=2, PlayingTime=2595725000",
				"UPDATE Moxie_SkillsData SET Mining='4.0,2.5', Attack=NULL WHERE Name='Alex'");
		for (String command : new String[] { "minfo", "mox info" }) {
			List<String> info = s.run("as Steve " + command);
			assertTrue(info.containsAll(List.of("[Steve] Total Kills (Player): 7", "[Steve] Total Deaths (Player): 2",
					"[Steve] Kill:Death Ratio: 3", "[Steve] First Login: then")));
			assertTrue(info.get(info.size() - 1).startsWith("[Steve] Playing Time: 721 hours, 2 minutes, and "), info.toString());
		}
		assertTrue(s.run("as Steve minfo Alex").containsAll(List.of("[Steve] --- Alex ---", "[Steve] Total Kills: 7", "[Steve] Kill:Death Ratio: 3",
				"[Steve] First Login: then", "[Steve] Playing Time: 721 hours, 2 minutes, and 5 seconds.")));
		assertTrue(s.run("as Steve mstats Alex").containsAll(List.of("[Steve] Mining: 4.0 (2.5)", "[Steve] Attack: 1.0 (1.0)")));
		assertTrue(s.run("as Steve mstats Nobody").contains("[Steve] Player not found!"));
	}

	/** The four /mox toggles flip their columns; the XP and fireworks columns decide the XP line and the level-up fireworks. */
	@Test
	void togglesFlipTheColumnsThatThePlugInReads() throws Exception {
		TestServer s = start();
		s.run("join Steve");
		assertEquals(List.of("[Steve] Level up fireworks enabled: false", "[Steve] Abilities enabled: false", "[Steve] Hidden from hiscores: true",
				"[Steve] XP notifications enabled: false"), s.run("as Steve mox toggle fw", "as Steve mox toggle abilities", "as Steve mox toggle hiscore", "as Steve mox toggle xp"));
		assertEquals("0 0 0 1", row(TOGGLES));
		assertEquals(List.of("[Console] Gave 1.0 XP in Mining."), s.run("/madmin givexp Steve Mining 1"));
		assertFalse(s.run("/madmin givexp Steve Mining 4").contains(FIREWORK));
		s.run("as Steve mox toggle fw", "as Steve mox toggle xp");
		assertEquals("1 0 1 1", row(TOGGLES));
		assertEquals(List.of("[Steve] You gained 1.0 XP in Mining.", "[Console] Gave 1.0 XP in Mining."), s.run("/madmin givexp Steve Mining 1"));
		assertTrue(s.run("/madmin givexp Steve Mining 20").contains(FIREWORK));
	}

	/** /moxie top ranks the skills rows: a "null" level counts 0 in the total and leaves the row out of a skill's list; a hidden player is left out of both. */
	@Test
	void topRanksTheSkillsRows() throws Exception {
		TestServer s = start();
		s.run("join Steve", "join Alex", "quit Alex");
		sql("UPDATE Moxie_SkillsData SET Mining='9.0,0.0' WHERE Name='Alex'", "UPDATE Moxie_SkillsData SET Mining='null' WHERE Name='Steve'");
		assertEquals(List.of("[Steve] Top Moxie Hiscores", "[Steve] # 1: Alex - 22.0", "[Steve] # 2: Steve - 13.0"), s.run("as Steve moxie top"));
		assertEquals(List.of("[Steve] Top Moxie Hiscores - Mining", "[Steve] # 1: Alex - 9.0"), s.run("as Steve moxie top mining"));
		s.run("as Steve mox toggle hiscore", "/madmin setlevel Steve Mining 5");
		assertEquals(List.of("[Steve] Top Moxie Hiscores", "[Steve] # 1: Alex - 22.0"), s.run("as Steve moxie top"));
		assertEquals(List.of("[Steve] Top Moxie Hiscores - Mining", "[Steve] # 1: Alex - 9.0"), s.run("as Steve moxie top mining"));
	}

	/** /madmin setlevel and givelevel write the skill's column for an online and an offline player, givexp adds to an offline player's XP there. */
	@Test
	void setlevelAndGivelevelWriteTheSkillColumn() throws Exception {
		TestServer s = start();
		s.run("join Steve", "join Alex", "quit Alex");
		assertEquals(List.of("[Console] Set Mining to level 7.", "[Console] Gave 3 levels in Attack.", "[Console] Set Mining to level 7.",
				"[Console] Gave 3 levels in Attack.", "[Console] Gave 5.0 XP in Mining.", "[Console] Gave 5.0 XP in Mining."),
				s.run("/madmin setlevel Steve Mining 7", "/madmin givelevel Steve Attack 3", "/madmin setlevel Alex Mining 7",
						"/madmin givelevel Alex Attack 3", "/madmin givexp Alex Mining 5", "/madmin givexp Alex Mining 5"));
		assertEquals("7.0,0.0 4.0,0.0 7.0,10.0 4.0,0.0", row("SELECT s.Mining, s.Attack, a.Mining, a.Attack FROM Moxie_SkillsData s, Moxie_SkillsData a "
				+ "WHERE s.Name='Steve' AND a.Name='Alex'"));
		assertTrue(s.run("as Steve mstats").containsAll(List.of("[Steve] Mining: 7 (0.0)", "[Steve] Attack: 4 (0.0)")));
	}

	/** /madmin reset zeroes every skill of an online and an offline player. */
	@Test
	void resetZeroesTheSkillsRows() throws Exception {
		TestServer s = start();
		s.run("join Steve", "join Alex", "quit Alex");
		assertEquals(List.of("[Console] The skills have been reset.", "[Console] The skills have been reset."), s.run("/madmin reset Steve", "/madmin reset Alex"));
		assertEquals("Steve" + " 0.0,0.0".repeat(14), row("SELECT * FROM Moxie_SkillsData WHERE Name='Steve'"));
		assertEquals("Alex" + " 0.0,0.0".repeat(14), row("SELECT * FROM Moxie_SkillsData WHERE Name='Alex'"));
		assertTrue(s.run("as Steve mstats").contains("[Steve] Total Level: 0"));
	}

	/** For an offline player giveability appends to the Abilities column unchecked, and remability drops every copy, in any case. */
	@Test
	void offlineAbilitiesAreAppendedAndTakenInTheColumn() throws Exception {
		TestServer s = start();
		s.run("join Alex", "quit Alex", "/madmin giveability Alex Foo", "/madmin giveability Alex Foo", "/madmin giveability Alex Bar");
		assertEquals("Foo,Foo,Bar", row("SELECT Abilities FROM Moxie_UserData WHERE Name='Alex'"));
		assertEquals(List.of("[Console] Took the foo ability."), s.run("/madmin remability Alex foo"));
		assertEquals("Bar", row("SELECT Abilities FROM Moxie_UserData WHERE Name='Alex'"));
	}

	/** For an online player, named by the start of the name, giveability and remability change what the save writes to the column. */
	@Test
	void onlineAbilitiesAreSavedToTheColumn() throws Exception {
		TestServer s = new TestServer(dir, true);
		configure(s);
		s.start();
		s.run("join Steve", "/madmin giveability Ste Dig", "/madmin giveability Ste Blast", "/madmin remability Ste Dig", "quit Steve");
		assertEquals("Blast", row("SELECT Abilities FROM Moxie_UserData WHERE Name='Steve'"));
	}

	/** The conversion inserts each player file's values, toggles and abilities, deletes the file and sets its flag back to false. */
	@Test
	void conversionInsertsThePlayerFilesAndClearsTheFlag() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		s.run("join Steve", "quit Steve");
		s.set("Data/Steve.yml", "Kills", 3, "HiscoreToggle", true, "Abilities", List.of("Dig", "Blast"), "Skills.Mining", "4.0,2.5");
		s.stop();
		s = new TestServer(dir);
		configure(s);
		s.set("Config.yml", "Defaults.Data.UpdateYMLToMySQL", true);
		assertTrue(s.start().contains("[Broadcast] MoxieSkills has finished conversion - any players currently online should log off!"));
		assertFalse(new File(s.data, "Data/Steve.yml").exists());
		assertFalse(s.yml("Config.yml").getBoolean("Defaults.Data.UpdateYMLToMySQL"));
		assertEquals("3 1 1 Dig,Blast 4.0,2.5", row("SELECT u.Kills, u.FireworksEnabled+0, u.HiscoreToggle+0, u.Abilities, s.Mining "
				+ "FROM Moxie_UserData u JOIN Moxie_SkillsData s ON s.Name=u.Name WHERE u.Name='Steve'"));
	}

	private TestServer start() throws Exception {
		TestServer s = new TestServer(dir);
		configure(s);
		s.start();
		return s;
	}

	private static void configure(TestServer s) throws Exception {
		s.set("Config.yml", "Defaults.Data.Type", "MySQL", "Defaults.Data.HostName", "127.0.0.1", "Defaults.Data.Port", 3306, "Defaults.Data.Database", "test",
				"Defaults.Data.User", "root", "Defaults.Data.Pass", "");
	}

	private static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
	}

	private static void sql(String... statements) throws SQLException {
		try (Connection c = db(); Statement st = c.createStatement()) {
			for (String statement : statements) {
				st.execute(statement);
			}
		}
	}

	private static String row(String query) throws SQLException {
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(query)) {
			if (!rs.next()) {
				return null;
			}
			String row = rs.getString(1);
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				row += " " + rs.getString(i);
			}
			return row;
		}
	}
}
