/*
 * Performs player and console actions through Host and reads each log in new_logs back, comparing
 * its exact wording. entries() checks that every line starts with a time stamp matching STAMP and
 * then strips it, so the tests compare only the text. The last test covers a log that reaches its
 * configured max size: the log is copied into old_logs, and a dated name is used when the plain
 * one is taken.
 */
package com.ixlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What players and the console do, as the plug-in writes it in its logs. */
class LoggingTest {
	/** "[dd/MM/yy | H:m:s ' S]" */
	private static final String STAMP = "\\[\\d\\d/\\d\\d/\\d\\d \\| \\d{1,2}:\\d{1,2}:\\d{1,2} ' \\d{1,3}\\]";

	/**
	 * Each test starts with no config and empty logs.
	 */
	@BeforeEach
	void fresh() throws Exception {
		Host.fresh();
	}

	/** The log's lines, each without its time stamp, which must lead it. */
	private static String entries(String log) throws Exception {
		StringBuilder entries = new StringBuilder();
		// split drops the trailing empty string, so the final newline adds no line.
		for (String line : Host.log(log).split("\n")) {
			assertTrue(line.matches(STAMP + ".*"), line);
			// replaceFirst removes only the leading stamp, leaving any later match in the text.
			entries.append(line.replaceFirst(STAMP, "")).append('\n');
		}
		return entries.toString();
	}

	@Test
	void blocksPlacedBrokenAndUsed() throws Exception {
		Host host = new Host();
		// Players stand at 0, 64, 0. Alex breaks with an empty hand, while Steve breaks after
		// taking the pickaxe. Clicking STONE or air logs the held item, not the block; the air
		// click uses Steve's own position.
		host.run("@Steve join", "@Alex join", "@Steve place STONE 1 64 2", "@Alex break DIRT 2 63 2", "@Steve hold DIAMOND_PICKAXE",
				"@Steve break DIRT 1 63 2", "@Steve click CHEST 3 64 3", "@Steve click FURNACE 4 64 3", "@Steve click STONE 1 64 2",
				"@Steve click WOODEN_DOOR 5 64 3", "@Steve click REDSTONE_COMPARATOR_ON 6 64 3", "@Steve click air");
		assertEquals("Steve(0, 64, 0) has placed STONE at X:1, Y:64, Z:2 (in world)\n", entries("place.log"));
		assertEquals("Alex(0, 64, 0) has breaked DIRT with his/her hand at X:2, Y:63, Z:2 (in world)\n"
				+ "Steve(0, 64, 0) has breaked DIRT with DIAMOND_PICKAXE at X:1, Y:63, Z:2 (in world)\n", entries("break.log"));
		assertEquals("Steve(0, 64, 0) has used CHEST at X:3, Y:64, Z:3 (in world)\n"
				+ "Steve(0, 64, 0) has used FURNACE at X:4, Y:64, Z:3 (in world)\n"
				+ "Steve(0, 64, 0) has used DIAMOND_PICKAXE at X:1, Y:64, Z:2 (in world)\n"
				+ "Steve(0, 64, 0) has used WOODEN_DOOR at X:5, Y:64, Z:3 (in world)\n"
				+ "Steve(0, 64, 0) has used REDSTONE_COMPARATOR_ON at X:6, Y:64, Z:3 (in world)\n"
				+ "Steve(0, 64, 0) has used DIAMOND_PICKAXE at X:0, Y:64, Z:0 (in world)\n", entries("use.log"));
	}

	@Test
	void joinsQuitsAndKicksWithTheAddress() throws Exception {
		Host host = new Host();
		// Addresses are given in join order, 50000 then 50001, and a kick logs both the kick and
		// the logout.
		host.run("@Steve join", "@Alex join", "@Steve quit", "@Alex kick");
		assertEquals("Steve joined the server with IP /127.0.0.1:50000 in world\n"
				+ "Alex joined the server with IP /127.0.0.1:50001 in world\n"
				+ "Steve logged out with IP /127.0.0.1:50000 from world\n"
				+ "Alex has been kicked with IP /127.0.0.1:50001 from world\n"
				+ "Alex logged out with IP /127.0.0.1:50001 from world\n", entries("connexions.log"));
	}

	@Test
	void chatIsRealUnlessAPluginForcedIt() throws Exception {
		Host host = new Host();
		host.run("@Steve join", "@Steve chat hello there");
		// The chat event is fired straight at the server with false, which the test expects to log
		// as "modified", while typed chat logs as "real".
		host.server().callEvent(new AsyncPlayerChatEvent(false, host.server().getOnlinePlayers().iterator().next(), "forced"));
		assertEquals("Steve( real ) : hello there\nSteve( modified ) : forced\n", entries("chat.log"));
	}

	@Test
	void commandsWithThePluginThatOwnsThem() throws Exception {
		Host host = new Host();
		// The unknown /fly is logged as "Unknown command: mistake" with no space before the colon.
		// Console lines use |SERVER_CONSOLE|, and "stop" itself is logged before the plugin shuts
		// down.
		host.run("@Steve join", "@Steve /tp 0 0 0", "@Steve /ee-help 2", "@Steve /fly", "say hi", "ee-infos", "gamerule x", "stop");
		assertEquals("Steve(Server command) : /tp 0 0 0\n"
				+ "Steve(Plugin EagleEye) : /ee-help 2\n"
				+ "Steve(Unknown command: mistake):/fly\n"
				+ "|SERVER_CONSOLE|(Server command) : say hi\n"
				+ "|SERVER_CONSOLE|(Plugin EagleEye) : ee-infos\n"
				+ "|SERVER_CONSOLE|(Server command) : gamerule x\n"
				+ "|SERVER_CONSOLE|(Server command) : stop\n", entries("commands.log"));
	}

	@Test
	void aLogAtItsMaxIsCopiedIntoOldLogsAndRestarted() throws Exception {
		// A 1 ko max, with the unit in lower case; 999 x's plus a newline make the log 1000 bytes,
		// which the test expects to count as full on the next write.
		Host.write(new File(Host.FOLDER, "config.yml"), "auto-updater: false\nlogs size:\n  max: 1\n  unit: ko\n");
		char[] full = new char[999];
		Arrays.fill(full, 'x');
		Host.write(new File(Host.FOLDER, "new_logs/place.log"), new String(full) + "\n");
		Host host = new Host();
		host.run("@Steve join", "@Steve place STONE 1 64 2");
		// The full log is copied into old_logs unchanged.
		assertEquals(new String(full) + "\n", Host.read(new File(Host.FOLDER, "old_logs/place.log")));
		String[] lines = Host.log("place.log").split("\n");
		// The new place.log holds a "Log cleared" header, then the entry that triggered the copy.
		assertEquals(2, lines.length);
		assertTrue(lines[0].matches("Log cleared on the \\d{1,2}/\\d{1,2}/\\d\\d \\| \\d{1,2}:\\d{1,2}:\\d{1,2}"), lines[0]);
		assertTrue(lines[1].endsWith("Steve(0, 64, 0) has placed STONE at X:1, Y:64, Z:2 (in world)"), lines[1]);

		// Once more, a second later: old_logs/place.log is taken, so the copy gets the date in its name.
		Thread.sleep(1000);
		// The file is refilled past the max so that the next placement triggers a second copy.
		Files.write(new File(Host.FOLDER, "new_logs/place.log").toPath(), (new String(full) + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		host.run("@Steve place DIRT 1 64 3");
		// '(' sorts before '.', so the dated "place(...).log" comes first and the plain place.log
		// second.
		String[] copies = new File(Host.FOLDER, "old_logs").list();
		Arrays.sort(copies);
		assertEquals(2, copies.length);
		assertTrue(copies[0].matches("place\\(\\d{1,2}-\\d{1,2}-\\d\\d \\d{1,2}-\\d{1,2}-\\d{1,2}\\)\\.log"), copies[0]);
		// The dated copy holds the previous header and entry, then the appended x's.
		assertTrue(Host.read(new File(Host.FOLDER, "old_logs/" + copies[0])).startsWith(lines[0] + "\n" + lines[1] + "\nxxx"));
		assertTrue(Host.log("place.log").startsWith("Log cleared on the "));
	}
}
