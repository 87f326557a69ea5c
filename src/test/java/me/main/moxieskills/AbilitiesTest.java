package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7, 12, 13, 16 and the ability parts of 4, 8 and 11, on the example's abilities Dig and Blast, in YML storage. */
class AbilitiesTest {
	@TempDir
	File dir;

	/** The server with the example, and these players joined. */
	private TestServer start(String... players) throws Exception {
		TestServer s = new TestServer(dir, true);
		s.start();
		for (String p : players) {
			s.run("join " + p);
		}
		return s;
	}

	/** /moxie abilities lists the registered abilities; /ability shows one, by name or number, or those a skill unlocks. */
	@Test
	void abilityCommandsShowTheRegisteredAbilities() throws Exception {
		TestServer s = start("Steve");
		assertEquals(List.of("[Steve] Moxie Abilities:", "[Steve] Dig (1)", "[Steve] Blast (2)", "[Steve] ", "[Steve] "),
				s.run("as Steve moxie abilities"));
		assertEquals(List.of("[Steve] Blast:", "[Steve] ", "[Steve] Description: Blasts the rock ahead.", "[Steve] Cost To Cast: ",
				"[Steve]   - 1 TNT", "[Steve]   - 4 Health", "[Steve] Wand: 280", "[Steve] Requirements: ", "[Steve]   - Mining : 3"),
				s.run("as Steve ability bLAST"));
		assertEquals(List.of("[Steve] ", "[Steve] Abilities that need Mining:", "[Steve] ", "[Steve]   - Dig", "[Steve]   - Blast"),
				s.run("as Steve ability mining"));
		assertEquals(s.run("as Steve ability blast"), s.run("as Steve ability 2"));
		assertEquals(List.of("[Steve] That ability could not be found.", "[Steve] That ability could not be found."), s.run("as Steve ability Fly", "as Steve ability 3"));
		assertEquals(List.of("[Steve] Incorrect arguments! Type /moxie help for help."), s.run("as Steve ability"));
	}

	/** A level-up that meets Dig's requirement unlocks it; one that meets Blast's only offers it for sale. */
	@Test
	void levelUpsUnlockTheFirstAbilityAndOfferTheSecond() throws Exception {
		TestServer s = start("Steve");
		List<String> out = s.run("/madmin givexp Steve Mining 5");
		assertTrue(out.contains("[Steve] You have unlocked the Dig ability!"), out.toString());
		assertTrue(out.stream().noneMatch(l -> l.contains("Blast")), out.toString());
		out = s.run("/madmin givexp Steve Mining 20");
		assertTrue(out.contains("[Steve] You can now purchase the Blast ability!"), out.toString());
		assertTrue(out.stream().noneMatch(l -> l.contains("Dig")), out.toString());
		s.run("quit Steve");
		assertEquals(List.of("Dig"), s.player("Steve").getStringList("Abilities"));
	}

	/** Right-clicks with the wand cycle the player's abilities, then the unbound slot; only with abilities on. */
	@Test
	void wandCyclesTheOwnedAbilitiesThenUnbinds() throws Exception {
		TestServer s = start("Steve");
		assertEquals(List.of(), s.run("click Steve"));
		assertEquals(List.of("[Steve] There is no ability bound to this wand."), s.run("hold Steve 280", "click Steve"));
		s.run("/madmin giveability Steve Blast", "/madmin giveability Steve Dig");
		assertEquals(List.of("[Steve] Your wand ability is now Dig.", "[Steve] Your wand ability is now Blast.",
				"[Steve] Your wand has been unbound.", "[Steve] Your wand ability is now Dig."),
				s.run("click Steve", "click Steve 1 63 1", "click Steve", "click Steve"));
		assertEquals(List.of("[Steve] Abilities enabled: false"), s.run("as Steve mox toggle abilities", "click Steve"));
	}

	/** An admin's [Moxie] sign gets the ability's exact name and cost; another player's is refused and sells nothing; other signs are left as written. */
	@Test
	void onlyAdminsCreateAbilitySignsForPurchasableAbilities() throws Exception {
		TestServer s = start("Steve", "Alex");
		s.run("op Alex");
		assertEquals(List.of("[Alex] Ability sign created.", "[World] sign at 5 64 5 reads: [moxie]|Blast|500.0|"),
				s.run("sign Alex 5 64 5 [moxie]|blast|1|"));
		assertEquals(List.of("[Steve] You do not have permission to do that!", "[World] sign at 6 64 5 reads: |||"), s.run("sign Steve 6 64 5 [Moxie]|Blast||"));
		s.run("/madmin givexp Alex Mining 25", "money Alex 1000");
		assertEquals(List.of(), s.run("click Alex 6 64 5"));
		assertEquals(List.of("[Alex] That ability could not be found.", "[World] sign at 7 64 5 reads: [Moxie]|Dig||"),
				s.run("sign Alex 7 64 5 [Moxie]|Dig||"));
	}

	/** Clicking the sign buys the ability once, with the levels and the money it needs. */
	@Test
	void abilitySignSellsTheAbility() throws Exception {
		TestServer s = start("Steve", "Alex");
		s.run("op Alex", "sign Alex 5 64 5 [Moxie]|Blast||", "money Steve 1000");
		assertEquals(List.of("[Steve] You cannot purchase that ability."), s.run("click Steve 5 64 5"));
		s.run("/madmin givexp Steve Mining 25", "money Steve 499");
		assertEquals(List.of("[Steve] You need 500.0 dollars to do that!"), s.run("click Steve 5 64 5"));
		assertEquals(List.of("[Steve] Ability purchased!", "[Economy] Steve: 500.0 dollars"),
				s.run("money Steve 1000", "click Steve 5 64 5", "balance Steve"));
		assertEquals(List.of("[Steve] You cannot purchase that ability.", "[Economy] Steve: 500.0 dollars"),
				s.run("click Steve 5 64 5", "balance Steve"));
		s.run("quit Steve");
		assertEquals(List.of("Dig", "Blast"), s.player("Steve").getStringList("Abilities"));
	}

	/** /madmin giveability and remability change an online player's abilities, by the name's start, and leave the levels loaded. */
	@Test
	void adminGivesAndTakesAnOnlinePlayersAbilities() throws Exception {
		TestServer s = start("Steve");
		assertEquals(List.of("[Console] Gave the Dig ability."), s.run("/madmin giveability Ste Dig"));
		assertEquals(List.of("Dig"), s.player("Steve").getStringList("Abilities"));
		assertEquals(List.of("[Console] Took the Dig ability."), s.run("/madmin remability Ste Dig"));
		assertEquals(List.of(), s.player("Steve").getStringList("Abilities"));
		assertTrue(s.run("as Steve mstats").contains("[Steve] Mining: 1 (0.0)"));
		assertTrue(s.run("/madmin givexp Steve Mining 1").contains("[Steve] You gained 1.0 XP in Mining."));
	}

	/** /madmin giveability and takeability change an offline player's file; a player without one is refused. */
	@Test
	void adminGivesAndTakesAnOfflinePlayersAbilities() throws Exception {
		TestServer s = start("Steve");
		s.run("quit Steve", "/madmin giveability Steve Blast");
		assertEquals(List.of("Blast"), s.player("Steve").getStringList("Abilities"));
		s.run("/madmin takeability Steve Blast");
		assertEquals(List.of(), s.player("Steve").getStringList("Abilities"));
		assertEquals(List.of("[Console] Incorrect arguments! Type /moxie help for help.", "[Console] Gave the Dig ability."),
				s.run("/madmin giveability Alex Dig"));
	}

	/** The example's command prints the player's levels, XP and abilities and the mob in the line of sight. */
	@Test
	void exampleCommandReadsThePlayerThroughTheApi() throws Exception {
		TestServer s = start("Steve");
		s.run("/madmin givexp Steve Mining 7");
		assertEquals(List.of(
				"[Console] Levels: {Agility=1, Archery=1, Attack=1, Constitution=1, Cooking=1, Crafting=1, Defence=1, Enchanting=1, "
						+ "Fishing=1, Herblore=1, Mining=2, Smelting=1, Strength=1, Woodcutting=1}",
				"[Console] XP: {Agility=0, Archery=0, Attack=0, Constitution=0, Cooking=0, Crafting=0, Defence=0, Enchanting=0, "
						+ "Fishing=0, Herblore=0, Mining=2, Smelting=0, Strength=0, Woodcutting=0}",
				"[Console] Abilities: [Dig]", "[Console] Looking at: nothing"), s.run("/moxielook Steve"));
		s.run("spawn ZOMBIE 0 64 -3", "spawn COW 3 64 3");
		assertEquals("[Console] Looking at: nothing", s.run("/moxielook Steve").get(3));
		s.run("spawn ZOMBIE 0 64 3");
		assertEquals("[Console] Looking at: ZOMBIE", s.run("/moxielook Steve").get(3));
		assertEquals(List.of("[Console] Usage: /moxielook <online player>"), s.run("/moxielook Alex"));
	}
}
