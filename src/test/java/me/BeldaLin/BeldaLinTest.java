/*
 * Each test types action lines into one server, built at the first call over a fresh temporary
 * root, and checks the printed output, the level that the check command reports, or the player
 * files that the plugin writes under plugins/BeldaLin. Output goes to one buffer that every call
 * to type clears, so a test must keep what it printed before it calls level, which types again and
 * clears it. By these tests, a walking player in a plains world loses one level for each 60 ticks,
 * and the first loss comes at tick 60.
 */
package me.BeldaLin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each feature of the plugin, run on the stand-in server with the shipped config, as the start command runs it.
public class BeldaLinTest {
	/**
	 * A fresh root for each test, so neither config.yml nor UserData files carry over from one
	 * test to the next.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Null until the first call to type, so a test can write config.yml or a player file before
	 * the plugin is enabled and reads them.
	 */
	private Server server;
	// Types actions on the server, started at the first call, and returns what it printed.
	private String type(String... actions) throws Exception {
		// Building the server here, not in a setup method, is what lets those files go in first.
		// The constructor enables the plugin, and the reset below then drops whatever enabling
		// printed.
		if(server == null){
			server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		}
		out.reset();
		for(String action : actions){
			server.run(action);
		}
		// Decoded as UTF-8 to match the PrintStream, so the § colour codes compare as written in
		// the asserts.
		return out.toString("UTF-8");
	}
	/**
	 * Takes the number after the last space of the reply, so "... Alex Thirst: 100" gives 100. It
	 * types, which clears output that was not yet kept.
	 */
	private int level(String name) throws Exception {
		String line = type("/ntd check "+name).trim();
		return Integer.parseInt(line.substring(line.lastIndexOf(' ')+1));
	}
	private File file(String path) {
		return new File(dir.getRoot(), "plugins/BeldaLin/"+path);
	}
	/**
	 * mkdirs lets a file be written before the plugin has made its data folder.
	 */
	private void write(String path, String text) throws Exception {
		file(path).getParentFile().mkdirs();
		Files.writeString(file(path).toPath(), text);
	}
	@Test
	public void enableWritesTheConfigSchedulesTheDrainAndLoadsOnlinePlayers() throws Exception {
		// After 59 ticks the level is still 100, and one more tick gives the first drop to 99.
		type("join Alex", "tick 59");
		assertTrue(file("config.yml").exists());
		assertEquals(100, level("Alex"));
		type("tick 1");
		assertEquals(99, level("Alex"));
		// This is the server's own reload: onDisable runs, listeners and tasks are cleared, and a
		// new plugin instance is enabled. The drop to 98 shows that the new instance picked up
		// Alex's 99 and scheduled the drain again.
		type("reload", "tick 60");
		assertEquals(98, level("Alex"));
	}
	@Test
	public void joinSeedsANewFileAndLoadsASavedOne() throws Exception {
		// Bob has a saved file and Alex has none, so Alex's file is seeded with 100.
		write("UserData/Bob.yml", "Thirst: 42\n");
		String shown = type("join Alex", "join Bob", "show Bob");
		assertEquals("Thirst: 100\n", Files.readString(file("UserData/Alex.yml").toPath()));
		assertEquals(42, level("Bob"));
		// The bar's progress is the level over 100: 42 gives 0.42.
		assertTrue(shown.contains("bossbar Thirst 0.42 true") && shown.contains("score §aThirst: 42"));
	}
	@Test
	public void drainIsFasterWhenSprintingOrInADesert() throws Exception {
		type("join Alex", "tick 60");
		assertEquals(99, level("Alex"));
		// By the asserted levels, sprinting costs 3 a drain (99 to 96), sprinting in a desert
		// costs 5 (96 to 91) and a desert alone costs 3 (91 to 88).
		type("sprint Alex true", "tick 60");
		assertEquals(96, level("Alex"));
		type("world Alex sands DESERT", "tick 60");
		assertEquals(91, level("Alex"));
		String shown = type("sprint Alex false", "tick 60", "show Alex");
		assertEquals(88, level("Alex"));
		assertTrue(shown.contains("bossbar Thirst 0.88 true") && shown.contains("score §aThirst: 88"));
	}
	@Test
	public void reverseModeRaisesTheLevelAndDrinksLowerIt() throws Exception {
		// In reverse mode, walking adds 1 (50 to 51) and the desert adds 3 (51 to 54). Refresh
		// sets 0, and drinking at 0 stays at 0.
		write("config.yml", "Reverse mode: true\n");
		type("join Alex", "/ntd set Alex 50", "tick 60");
		assertEquals(51, level("Alex"));
		type("world Alex sands DESERT", "tick 60");
		assertEquals(54, level("Alex"));
		type("/ntd refresh Alex");
		assertEquals(0, level("Alex"));
		type("eat Alex POTION");
		assertEquals(0, level("Alex"));
	}
	@Test
	public void fastUpdateShowsEachSecondAndTheDrainOnlyChangesTheLevel() throws Exception {
		write("config.yml", "Fast update: true\n");
		String shown = type("join Alex", "/ntd set Alex 15", "tick 20", "show Alex");
		assertTrue(shown.contains("bossbar Thirst 0.15 true") && shown.contains("effect SLOW 1 63"));
		// At tick 60 the level drops to 14, but the bar still reads 0.15; the bar reaches 0.14
		// only at the next display second, tick 80.
		shown = type("tick 40", "show Alex");
		assertEquals(14, level("Alex"));
		assertTrue(shown.contains("bossbar Thirst 0.15 true"));
		assertTrue(type("tick 20", "show Alex").contains("bossbar Thirst 0.14 true"));
	}
	@Test
	public void multiworldTracksOnlyListedWorlds() throws Exception {
		write("config.yml", "Enable Multiworld support: true\n");
		// With only the flag set, the nether world gets no drain, no bar and no score.
		String shown = type("join Alex", "world Alex nether PLAINS", "tick 60", "show Alex");
		assertEquals(100, level("Alex"));
		assertFalse(shown.contains("bossbar") || shown.contains("score"));
		write("config.yml", "Enable Multiworld support: true\nWorlds: ['*']\n");
		// The command reload rereads the config with the same instance, and the next drain then
		// applies in the nether.
		type("/ntd reload", "tick 60");
		assertEquals(99, level("Alex"));
	}
	@Test
	public void opsPermittedAndNonSurvivalPlayersAreLeftAlone() throws Exception {
		String shown = type("join Alex", "join Bob", "join Cy", "op Alex true", "perm Bob ntd.disable", "mode Cy CREATIVE",
				"/ntd set Alex 1", "/ntd set Bob 1", "/ntd set Cy 1", "tick 60", "show Alex", "show Bob", "show Cy");
		// An op, a holder of ntd.disable and a creative player all stay at level 1 with no effect,
		// death message or damage.
		assertFalse(shown.contains("effect") || shown.contains("dying") || shown.contains("health 18"));
		assertEquals(1, level("Alex"));
		assertEquals(1, level("Bob"));
		assertEquals(1, level("Cy"));
	}
	@Test
	public void drinkingAListedItemRaisesTheLevelUpTo100() throws Exception {
		// POTION adds 30 (50 to 80) and APPLE adds nothing, so the last line printed is the drink
		// message. A second POTION clamps 110 to 100.
		String said = type("join Alex", "/ntd set Alex 50", "eat Alex POTION", "eat Alex APPLE");
		assertTrue(said.endsWith("[Alex] §bYou drank water.\n"));
		assertEquals(80, level("Alex"));
		type("eat Alex POTION");
		assertEquals(100, level("Alex"));
	}
	@Test
	public void deathResetsTheLevel() throws Exception {
		type("join Alex", "/ntd set Alex 30", "die Alex");
		assertEquals(100, level("Alex"));
	}
	@Test
	public void quitSavesTheLevel() throws Exception {
		type("join Alex", "/ntd set Alex 42", "quit Alex");
		assertEquals("Thirst: 42\n", Files.readString(file("UserData/Alex.yml").toPath()));
	}
	@Test
	public void disableSavesEveryOnlinePlayer() throws Exception {
		type("join Alex", "join Bob", "/ntd set Alex 42", "/ntd set Bob 7", "stop");
		assertEquals("Thirst: 42\n", Files.readString(file("UserData/Alex.yml").toPath()));
		assertEquals("Thirst: 7\n", Files.readString(file("UserData/Bob.yml").toPath()));
	}
	@Test
	public void setChangesTheLevelOrGivesTheUsage() throws Exception {
		type("join Alex");
		assertEquals("[console] §9[Need To Drink] §3Alex Thirst was set to: 42\n", type("/ntd set Alex 42"));
		assertEquals(42, level("Alex"));
		assertTrue(type("/ntd set Alex").contains("<level> §8§l- §3Set Alex Thirst need level"));
		assertTrue(type("/ntd set").contains("§3Set Thirst need level"));
	}
	@Test
	public void refreshFillsTheLevelOrGivesTheUsage() throws Exception {
		type("join Alex", "/ntd set Alex 10");
		assertTrue(type("/ntd refresh Alex").contains("Alex was successfully refreshed"));
		assertEquals(100, level("Alex"));
		assertTrue(type("/ntd refresh").contains("/nts refresh §c<player>"));
	}
	@Test
	public void checkReportsTheLevelOrGivesTheUsage() throws Exception {
		type("join Alex");
		// The player's name shows twice in the reply, and the exact text is asserted.
		assertEquals("[console] §9[Need To Drink] Alex Alex Thirst: 100\n", type("/ntd check Alex"));
		assertTrue(type("/ntd check").contains("/nts check §c<player>"));
	}
	@Test
	public void reloadRereadsTheConfig() throws Exception {
		type("join Alex");
		write("config.yml", "Message: Water\n");
		assertTrue(type("/ntd reload").contains("Plugin config has been reloaded!"));
		assertTrue(type("/ntd check Alex").contains("Alex Water: 100"));
	}
	@Test
	public void helpGoesToOpsAndCreditsToOthers() throws Exception {
		type("join Alex");
		for(String command : new String[] {"/ntd", "/ntd help", "/beldalin"}){
			String said = type(command);
			assertTrue(said.contains("/nts check <player>") && !said.contains("[error]"));
		}
		// A leading player name sends the command as that player, who is not an op, so the reply
		// is the credits and not the command list.
		String said = type("Alex /ntd");
		assertTrue(said.contains("[Alex] §3§oPlugin created by") && !said.contains("/nts"));
	}
	@Test
	public void effectsHoldInRangesWrittenEitherWay() throws Exception {
		String shown = type("join Alex", "/ntd set Alex 12", "tick 60", "show Alex");
		assertTrue(shown.contains("effect SLOW 1 63") && !shown.contains("CONFUSION"));
		// Settings one apart land in different ranges: 12 gives SLOW at amplifier 1 and no
		// CONFUSION, while 11 gives CONFUSION at amplifier 0.
		assertTrue(type("/ntd set Alex 11", "tick 60", "show Alex").contains("effect CONFUSION 0 63"));
	}
	@Test
	public void levelIsClampedAndHurtsAtZero() throws Exception {
		// 150 reads back as 100 after a drain, not 149.
		type("join Alex", "/ntd set Alex 150", "tick 60");
		assertEquals(100, level("Alex"));
		String shown = type("/ntd set Alex 0", "tick 60", "show Alex");
		assertEquals(0, level("Alex"));
		// At level 0 the drain deals 2 damage, so health goes from 20 to 18.0.
		assertTrue(shown.contains("health 18.0"));
	}
	@Test
	public void aMessageIsSentOnlyAtItsExactValue() throws Exception {
		type("join Alex", "/ntd set Alex 22");
		// From 22 the drains give 21, 20 and then 19. Only the second drain, the one that lands on
		// 20, prints the message.
		assertFalse(type("tick 60").contains("thirsty"));
		assertTrue(type("tick 60").contains("[Alex] §cYou are thirsty, drink something!"));
		assertFalse(type("tick 60").contains("thirsty"));
	}
}
