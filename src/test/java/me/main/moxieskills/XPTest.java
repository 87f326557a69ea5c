package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 and 11: XP from each skill's actions, and level-ups with their messages, fireworks and rewards, in YML storage. */
class XPTest {
	@TempDir
	File dir;

	/** Mining, Woodcutting and Herblore from breaks with a listed tool; none for a placed block, an unlisted tool or without the permission. */
	@Test
	void blockBreaksGiveXPWithListedTools() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		s.run("join Steve", "/madmin setlevel Steve Mining 10", "/madmin setlevel Steve Woodcutting 10", "/madmin setlevel Steve Herblore 10",
				"hold Steve 257", "block 1 64 1 56");
		assertEquals(List.of("[Steve] You gained 20.0 XP in Mining."), s.run("break Steve 1 64 1"));
		assertEquals(List.of(), s.run("place Steve 1 64 1 56", "break Steve 1 64 1", "hold Steve 258", "block 1 64 1 56", "break Steve 1 64 1"));
		assertEquals(List.of("[Steve] You gained 5.0 XP in Woodcutting."), s.run("block 2 64 1 17", "break Steve 2 64 1"));
		assertEquals(List.of(), s.run("place Steve 2 64 1 17", "break Steve 2 64 1"));
		assertEquals(List.of("[Steve] You gained 5.0 XP in Herblore."), s.run("block 3 64 1 103", "break Steve 3 64 1"));
		assertEquals(List.of(), s.run("place Steve 3 64 1 103", "break Steve 3 64 1"));
		assertEquals(List.of(), s.run("perm Steve moxie.mining.skill false", "hold Steve 257", "block 1 64 1 56", "break Steve 1 64 1"));
		s.run("quit Steve");
		assertEquals("10,20.0", s.player("Steve").getString("Skills.Mining"));
	}

	/** Attack, Strength and Defence from sword kills, Archery only from a projectile kill with a bow, Defence from blocked hits, and 30% of each to Constitution at its own threshold. */
	@Test
	void combatKillsAndBlockedHits() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		s.run("join Alex", "/madmin setlevel Alex Attack 10", "/madmin setlevel Alex Strength 10", "/madmin setlevel Alex Defence 10",
				"/madmin setlevel Alex Archery 10", "hold Alex 267");
		assertEquals(List.of("[Alex] You gained 5.0 XP in Attack.", "[Alex] You gained 5.0 XP in Defence.", "[Alex] You gained 5.0 XP in Strength."),
				s.run("kill Alex ZOMBIE"));
		assertEquals(List.of(), s.run("hold Alex 261", "kill Alex ZOMBIE"));
		List<String> out = s.run("kill Alex ZOMBIE projectile");
		assertEquals("[Alex] You gained 5.0 XP in Archery.", out.get(0));
		assertTrue(out.contains("[Alex] Congratulations! Your Constitution level is now 2."), out.toString());
		assertEquals(List.of("[Alex] You gained 0.5 XP in Defence."), s.run("hit Alex ZOMBIE blocking"));
		assertEquals(List.of(), s.run("hit Alex ZOMBIE"));
		s.run("quit Alex");
		assertEquals("10,5.5", s.player("Alex").getString("Skills.Defence"));
		assertEquals("2.0,1.15", s.player("Alex").getString("Skills.Constitution"));
	}

	/** With GainXPWithOtherSkills and FireworksEnabled off, combat gives Constitution nothing and a level-up spawns no fireworks. */
	@Test
	void switchedOffDefaultsGiveNoShareAndNoFireworks() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Defaults.GainXPWithOtherSkills", false, "Defaults.FireworksEnabled", false);
		s.start();
		List<String> expected = new ArrayList<String>();
		for (String skill : new String[] { "Attack", "Defence", "Strength" }) {
			expected.addAll(List.of("[Alex] Congratulations! Your " + skill + " level is now 2.", "[Alex] You just gained 24.0 dollars for levelling up!",
					"[Broadcast] Alex has reached level 2 in " + skill + "!"));
		}
		assertEquals(expected, s.run("join Alex", "hold Alex 267", "kill Alex ZOMBIE"));
		s.run("quit Alex");
		assertEquals("1.0,0.0", s.player("Alex").getString("Skills.Constitution"));
	}

	/** Constitution from taming a wolf or an ocelot and from eggs hatching a passive or an aggressive mob, each by its own value. */
	@Test
	void constitutionFromTamingAndEggs() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("XPValues.yml", "Skills.Constitution.TamingOcelot", 15.0, "Skills.Constitution.SpawningAggressiveMob", 7.0);
		s.start();
		s.run("join Bob", "/madmin setlevel Bob Constitution 10");
		assertEquals(List.of("[Bob] You gained 20.0 XP in Constitution."), s.run("tame Bob WOLF"));
		assertEquals(List.of("[Bob] You gained 15.0 XP in Constitution."), s.run("tame Bob OCELOT"));
		assertEquals(List.of("[Bob] You gained 5.0 XP in Constitution."), s.run("egg Bob MUSHROOM_COW"));
		assertEquals(List.of("[Bob] You gained 7.0 XP in Constitution."), s.run("egg Bob ZOMBIE"));
	}

	/** Crafting and Cooking from workbench and grid results by click (only when the stack fits on the cursor) and by shift-click a tick later; Smelting and Cooking from furnace results. */
	@Test
	void craftingCookingAndSmeltingFromResults() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Skills.Crafting.Multiplier", 100.0, "Skills.Cooking.Multiplier", 100.0, "Skills.Smelting.Multiplier", 100.0);
		s.start();
		s.run("join Cat", "join Chef", "join Smith");
		assertEquals(List.of("[Cat] You gained 4.0 XP in Crafting."), s.run("take Cat workbench 5 4"));
		assertEquals(List.of(), s.run("take Cat crafting 5 61"));
		assertEquals(List.of("[Cat] You gained 4.0 XP in Crafting."), s.run("take Cat crafting 5 4"));
		assertEquals(List.of("[Chef] You gained 3.0 XP in Cooking."), s.run("take Chef workbench 297 1"));
		assertEquals(List.of("[Smith] You gained 14.0 XP in Smelting."), s.run("take Smith furnace 265 2"));
		// A result clicked with another item on the cursor isn't taken, and gives nothing.
		assertEquals(List.of(), s.run("take Cat workbench 280 4", "take Smith furnace 266 1"));
		assertEquals(List.of(), s.run("take Cat workbench 58 2 shift", "take Chef crafting 297 2 shift", "take Smith furnace 320 3 shift"));
		assertEquals(List.of("[Cat] You gained 4.0 XP in Crafting.", "[Chef] You gained 6.0 XP in Cooking.", "[Smith] You gained 12.0 XP in Cooking."),
				s.run("tick"));
	}

	/** A break, a fall or a blocked hit that another plug-in cancels gives no XP. */
	@Test
	void cancelledBreaksFallsAndHitsGiveNoXP() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void protect(BlockBreakEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			public void protect(EntityDamageEvent e) {
				e.setCancelled(true);
			}
		}, Bukkit.getPluginManager().getPlugin("Vault"));
		s.run("join Eve", "hold Eve 257", "block 1 64 1 56", "block 2 64 1 17", "block 3 64 1 103");
		assertEquals(List.of(), s.run("break Eve 1 64 1", "hold Eve 258", "break Eve 2 64 1", "break Eve 3 64 1", "fall Eve 4.46 19",
				"hold Eve 267", "hit Eve ZOMBIE blocking"));
	}

	/** Enchanting from levels spent, Fishing from a failed attempt and a catch with a rod only, Agility from a fall that doesn't kill. */
	@Test
	void enchantingFishingAndAgility() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Skills.Enchanting.Multiplier", 100.0, "Skills.Fishing.Multiplier", 100.0, "Skills.Agility.Multiplier", 100.0);
		s.start();
		s.run("join Dan");
		assertEquals(List.of("[Dan] You gained 6.0 XP in Enchanting."), s.run("enchant Dan 3"));
		assertEquals(List.of(), s.run("fish Dan catch"));
		assertEquals(List.of("[Dan] You gained 1.0 XP in Fishing."), s.run("hold Dan 346", "fish Dan fail"));
		assertEquals(List.of("[Dan] You gained 10.0 XP in Fishing."), s.run("fish Dan catch"));
		assertEquals(List.of("[Dan] You gained 4.5 XP in Agility."), s.run("fall Dan 4.46 19"));
		assertEquals(List.of(), s.run("fall Dan 30 20"));
	}

	/** A level-up sends the player's message, fireworks, the level's money and the broadcast; /mox toggle fw stops the fireworks and /mox toggle xp the XP line. */
	@Test
	void levelUpMessagesFireworksAndToggles() throws Exception {
		TestServer s = new TestServer(dir);
		s.start();
		assertEquals(List.of("[Steve] You gained 4.0 XP in Mining.", "[Console] Gave 4.0 XP in Mining."),
				s.run("join Steve", "hold Steve 257", "/madmin givexp Steve Mining 4"));
		List<String> expected = new ArrayList<String>(List.of("[Steve] Congratulations! Your Mining level is now 2."));
		expected.addAll(Collections.nCopies(8, "[World] spawned FIREWORK at 0.0 64.0 0.0"));
		expected.addAll(List.of("[Steve] You just gained 24.0 dollars for levelling up!", "[Broadcast] Steve has reached level 2 in Mining!"));
		assertEquals(expected, s.run("block 1 64 1 1", "break Steve 1 64 1"));
		assertEquals(List.of("[Economy] Steve: 24.0 dollars"), s.run("balance Steve"));
		s.run("as Steve mox toggle fw", "as Steve mox toggle xp");
		assertEquals(List.of("[Console] Gave 19.0 XP in Mining."), s.run("/madmin givexp Steve Mining 19"));
		assertEquals(List.of("[Steve] Congratulations! Your Mining level is now 3.", "[Steve] You just gained 36.0 dollars for levelling up!",
				"[Broadcast] Steve has reached level 3 in Mining!"), s.run("block 1 64 1 1", "break Steve 1 64 1"));
	}

	/** A large gain climbs several levels at once and stops at MaxLevel with the max-level messages, keeping no more XP than that level's cost; nothing more there, unless moxie.player.ignoremaxlevel passes the cap. */
	@Test
	void largeGainsAndTheMaxLevel() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Skills.Mining.MaxLevel", 3, "Defaults.FireworksEnabled", false);
		s.start();
		assertEquals(List.of("[Steve] Congratulations! Your Woodcutting level is now 8.", "[Steve] You just gained 96.0 dollars for levelling up!",
				"[Broadcast] Steve has reached level 8 in Woodcutting!", "[Console] Gave 1000.0 XP in Woodcutting."),
				s.run("join Steve", "/madmin givexp Steve Woodcutting 1000"));
		assertEquals(List.of("[Broadcast] Steve has mastered Mining at level 3!", "[Steve] You have reached the maximum Mining level of 3!",
				"[Steve] Congratulations! Your Mining level is now 3.", "[Steve] You just gained 36.0 dollars for levelling up!",
				"[Broadcast] Steve has reached level 3 in Mining!", "[Console] Gave 1000.0 XP in Mining."), s.run("/madmin givexp Steve Mining 1000"));
		assertTrue(s.run("as Steve mining").contains("[Steve] Next Level In: 0.0 XP"));
		assertEquals(List.of("[Console] Gave 1000.0 XP in Mining."), s.run("/madmin givexp Steve Mining 1000"));
		s.run("perm Steve moxie.player.ignoremaxlevel true", "/madmin setlevel Steve Mining 3");
		assertEquals(List.of("[Steve] Congratulations! Your Mining level is now 4.", "[Steve] You just gained 48.0 dollars for levelling up!",
				"[Broadcast] Steve has reached level 4 in Mining!", "[Console] Gave 45.0 XP in Mining."), s.run("/madmin givexp Steve Mining 45"));
	}

	/** Rewards: the level's money, a single item, permission, command or money at its level instead of the recurring xp, which comes on the other levels. */
	@Test
	void levelUpRewards() throws Exception {
		TestServer s = new TestServer(dir);
		s.set("Config.yml", "Defaults.FireworksEnabled", false, "Skills.Mining.Rewards", Map.of("Money", Map.of("Initial", 10, "Multiplier", 1.0),
				"Single", Map.of("gem", Map.of("Type", "item", "ID", "264", "Amount", 2, "Level", 2),
						"stats", Map.of("Type", "permission", "ID", "moxie.stats.others", "Amount", 1, "Level", 3),
						"cmd", Map.of("Type", "command", "ID", "madmin givexp <PLAYER> Woodcutting 1", "Amount", 1, "Level", 4),
						"cash", Map.of("Type", "money", "ID", "0", "Amount", 100, "Level", 5)),
				"Recurring", Map.of("exp", Map.of("Type", "xp", "ID", "0", "Amount", 7, "Level", 1))));
		s.start();
		s.run("join Steve", "join Alex");
		assertEquals(List.of("[Steve] Congratulations! Your Mining level is now 2.", "[Steve] You just gained 20.0 dollars for levelling up!",
				"[Steve] You just gained 2.0 DIAMOND for levelling up!", "[Broadcast] Steve has reached level 2 in Mining!",
				"[Console] Gave 5.0 XP in Mining.", "[Inventory] Steve: 0:DIAMOND x2; experience 0"), s.run("/madmin givexp Steve Mining 5", "inv Steve"));
		assertEquals(List.of("[Steve] You do not have permission to do that!"), s.run("as Steve mstats Alex"));
		assertTrue(s.run("/madmin givexp Steve Mining 20").contains("[Steve] You just gained moxie.stats.others permission for levelling up!"));
		assertTrue(s.run("as Steve mstats Alex").contains("[Steve] --- Alex ---"));
		List<String> out = s.run("/madmin givexp Steve Mining 45");
		assertTrue(out.contains("[Steve] You gained 1.0 XP in Woodcutting.") && out.contains("[Console] Gave 1.0 XP in Woodcutting."), out.toString());
		assertTrue(s.run("/madmin givexp Steve Mining 80").contains("[Steve] You just gained 100.0 dollars for levelling up!"));
		assertEquals(List.of("[Inventory] Steve: 0:DIAMOND x2; experience 0", "[Economy] Steve: 240.0 dollars"), s.run("inv Steve", "balance Steve"));
		assertTrue(s.run("/madmin givexp Steve Mining 125").contains("[Steve] You received a reward: 7 XP"));
		assertEquals(List.of("[Inventory] Steve: 0:DIAMOND x2; experience 7", "[Economy] Steve: 300.0 dollars"), s.run("inv Steve", "balance Steve"));
	}
}
