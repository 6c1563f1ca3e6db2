/*
 * Drives the plugin's ee-help, ee-infos, ee-set and ee-archive commands through Host, whose run
 * method types console lines and returns only what those lines printed. The tests then check that
 * text, the saved config.yml, and the zip archives left on disk. Each test starts from
 * Host.fresh(), so plugins/ holds only a newly packed jar. The helpers assertHas, only and entries
 * turn output and folders into values to assert on.
 */
package com.ixlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ee-* commands, typed at the console or by a player. */
class CommandsTest {

	/**
	 * Runs before every test, so config, logs and archives written by one test never reach the
	 * next.
	 */
	@BeforeEach
	void fresh() throws Exception {
		Host.fresh();
	}

	/**
	 * The text must end a printed line but may start mid-line, so "actual language: EN" matches a
	 * line prefixed with "[to Steve] ", while "EN" would not match "ENGLISH".
	 */
	private static void assertHas(String out, String... lines) {
		for (String line : lines)
			assertTrue(out.contains(line + "\n"), "no \"" + line + "\" in:\n" + out);
	}

	/** The one file in the folder whose name starts with prefix. */
	private static File only(File folder, String prefix) {
		// Fails unless exactly one name matches, because archive names are fixed by the test only
		// up to their prefix.
		File[] found = folder.listFiles((dir, name) -> name.startsWith(prefix));
		assertEquals(1, found.length);
		return found[0];
	}

	/**
	 * Names come back in the zip's own order; callers sort them when order matters.
	 */
	private static List<String> entries(File zip) throws Exception {
		List<String> names = new ArrayList<String>();
		try (ZipFile file = new ZipFile(zip)) {
			for (ZipEntry entry : Collections.list(file.entries()))
				names.add(entry.getName());
		}
		return names;
	}

	/**
	 * Steve is never opped, yet both help pages reach him with the "[to Steve]" prefix that
	 * Player.sendMessage adds; page 3 does not exist and is refused as an unknown argument.
	 */
	@Test
	void helpIsOpenToEveryPlayer() throws Exception {
		Host host = new Host();
		String out = host.run("@Steve join", "@Steve /ee-help", "@Steve /ee-help 2", "@Steve /ee-help 3");
		assertHas(out, "[to Steve] <-------[EagleEye help - page 1/2]------->",
				"[to Steve] ee-update check Check if an update is available or not",
				"[to Steve] <-------[EagleEye help - page 2/2]------->",
				"[to Steve] ee-set [setting] [value] <arg> Set a value in the config file",
				"[to Steve] Unknown argument \"3\" for the command /ee-help");
	}

	@Test
	void helpPageTwoInFrenchHasEveryLine() throws Exception {
		// Written before Host starts, so the plugin reads lang FR when it is enabled.
		Host.write(new File(Host.FOLDER, "config.yml"), "lang: FR\n");
		Host host = new Host();
		String out = host.run("ee-help 2");
		// Catches a missing French text, which would print as "null".
		assertFalse(out.contains("null"), out);
		assertHas(out, "ee-archive all <true/false>Compresse tous les fichiers d'EagleEye (logs, EagleEye.jar et config.yml) dans une archive .zip",
				"Puis supprime ces fichiers (sauf EagleEye.jar) si true est spécifié");
		// split drops the trailing empty string, so eight newline-ended lines give a length of 8.
		assertEquals(8, out.split("\n").length);
	}

	@Test
	void otherCommandsNeedOpAndTheirPermission() throws Exception {
		Host host = new Host();
		host.run("@Steve join");
		// Player.hasPermission returns the op flag, so without op only the refusal is printed, and
		// after "op Steve" every permission passes.
		assertEquals("[to Steve] You don't have permission to do this command !\n", host.run("@Steve /ee-infos"));
		String out = host.run("op Steve", "@Steve /ee-infos");
		assertHas(out, "[to Steve] actual language: EN");
	}

	@Test
	void infosShowsTheSettingsOrTheLogSizes() throws Exception {
		Host host = new Host();
		// These are the values of a fresh default config.
		assertHas(host.run("ee-infos"), "version: v1.4.0 Released on Tue. 16/03/2014", "actual language: EN", "auto update check: enabled");
		// "no" turns the update check off, and an unknown argument such as "whatever" still shows
		// the settings.
		assertHas(host.run("ee-set auto-updater no", "ee-infos whatever"), "auto update check: disabled");
		String out = host.run("@Steve join", "ee-infos logs");
		// Only connexions.log has grown, from Steve's join, so its size is the only one that is
		// not 0.0; 15 is the default max. (?s) lets .* cross newlines.
		assertTrue(out.matches("(?s).*\nbreak\\.log\\(0\\.0Kio/15\\) - place\\.log\\(0\\.0Kio/15\\) - connexions\\.log\\(0\\.\\d+Kio/15\\) - use\\.log\\(0\\.0Kio/15\\)\n.*"), out);
		assertHas(out, "0 files - TOTAL: 0.0 octets");
	}

	@Test
	void setChangesTheSettingsOrSaysWhatItNeeds() throws Exception {
		Host host = new Host();
		// A bare ee-set prints its usage and changes nothing.
		assertEquals("This command needs these arguments [setting] [value] <arg>\n", host.run("ee-set"));
		assertEquals("Settings complete succesfully\n", host.run("ee-set max-size 20 MiB"));
		assertEquals("the argument n°2 must be a number\n", host.run("ee-set max-size big"));
		assertEquals("the accepted size units are:\nKio - KiB - Mio - MiB - Gio - GiB\nKo - KB - Mo - MB - Go - GB\n",
				host.run("ee-set max-size 30 parsecs"));
		// Only FR and EN are accepted, and the reply is in English because lang is still EN.
		assertEquals("the argument n°2 can be FR or EN\n", host.run("ee-set lang Klingon"));
		String config = Host.read(new File(Host.FOLDER, "config.yml"));
		// The nested section is saved as block YAML with two-space indents, the style
		// YamlConfiguration.save asks for.
		assertTrue(config.contains("logs size:\n  max: 30\n  unit: MiB\n"), config);
	}

	@Test
	void theLanguageSetStaysAfterARestart() throws Exception {
		Host host = new Host();
		// The reply is already in French, so the new language takes effect at once.
		assertEquals("Reglage effectue avec succes\n", host.run("ee-set lang francais"));
		// Stopping saves the setting; no fresh() runs before the second Host, so it reloads the
		// same folder.
		host.run("stop");
		assertHas(new Host().run("ee-infos"), "actual language: FR");
	}

	@Test
	void archiveNewZipsTheLogsAndSaysHow() throws Exception {
		Host host = new Host();
		String usage = "This command must be used like: /ee-archive old or /ee-archive new \n"
				+ "or /ee-archive allor/ee-archive extract [archive file]\n";
		// A missing subcommand and an unknown one both print the same usage, matched exactly as
		// printed.
		assertEquals(usage + usage, host.run("ee-archive", "ee-archive zip"));
		String out = host.run("ee-archive new");
		// The first printed line is skipped; the second names the target archive.
		assertTrue(out.split("\n")[1].startsWith("Every files in /plugins/EagleEye/new_logs/ will be archived in /plugins/EagleEye/NewLogs("), out);
		assertHas(out, "Then the files will not be deleted", "Finished !");
		// A new archive holds the six logs at its root, with no folder in the entry names.
		List<String> names = entries(only(Host.FOLDER, "NewLogs("));
		names.sort(null);
		assertEquals("[break.log, chat.log, commands.log, connexions.log, place.log, use.log]", names.toString());
	}

	@Test
	void archiveOldDeletesWhatItZippedAndExtractBringsItBack() throws Exception {
		Host host = new Host();
		// With an empty old_logs, the message is printed in both languages.
		assertHas(host.run("ee-archive old"), "No file in /old_logs - Aucun fichier dans /old_logs");
		Host.write(new File(Host.FOLDER, "old_logs/chat(1).log"), "old chat\n");
		// "true" deletes each file once it is zipped, so old_logs ends up empty.
		assertHas(host.run("ee-archive old true"), "chat(1).log deleted", "Finished !");
		assertEquals(0, new File(Host.FOLDER, "old_logs").list().length);
		assertEquals("This command needs these arguments [archive file]\n", host.run("ee-archive extract"));
		// The archive path is relative to the working folder, hence the "plugins/EagleEye/"
		// prefix.
		host.run("ee-archive extract plugins/EagleEye/" + only(Host.FOLDER, "OldLogs(").getName());
		// The file is restored to the plugin folder with the parentheses of "chat(1).log" turned
		// into spaces.
		assertEquals("old chat\n", Host.read(new File(Host.FOLDER, "chat 1 .log")));

		// An archive made elsewhere lists its folders as entries of their own.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("other.zip"))) {
			// The folder entry comes before the file, so extraction must create "saved" as a
			// folder, not write it as a file.
			zip.putNextEntry(new ZipEntry("saved/"));
			zip.putNextEntry(new ZipEntry("saved/chat.log"));
			zip.write("saved chat\n".getBytes(StandardCharsets.UTF_8));
		}
		host.run("ee-archive extract other.zip");
		// The file is restored under the plugin folder with its folder path kept.
		assertEquals("saved chat\n", Host.read(new File(Host.FOLDER, "saved/chat.log")));
	}

	@Test
	void archiveAllZipsTheJarAndThePluginFolder() throws Exception {
		Host host = new Host();
		host.run("ee-archive all");
		// This archive is written to plugins/ itself: the jar sits at its root, and the plugin's
		// files keep their plugins/EagleEye/ path.
		List<String> names = entries(only(new File("plugins"), "EagleEye-AllFiles("));
		assertTrue(names.contains("EagleEye.jar"), names.toString());
		assertTrue(names.contains("plugins/EagleEye/config.yml"), names.toString());
		assertTrue(names.contains("plugins/EagleEye/new_logs/place.log"), names.toString());
	}
}
