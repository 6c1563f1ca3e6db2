/*
 * Checks what enabling and stopping the plugin does to plugins/EagleEye: its folders and six logs,
 * the default config.yml, renaming of legacy config keys, import of legacy log files, a default
 * language taken from the JVM locale, and deletions flagged by ee-archive. Enabling happens in the
 * Host constructor, and disabling happens when "stop" is typed through run.
 */
package com.ixlarix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Enable and disable, as the stand-in server runs them. */
class EnableTest {

	/**
	 * Every test starts with only the freshly packed jar in plugins/.
	 */
	@BeforeEach
	void fresh() throws Exception {
		Host.fresh();
	}

	@Test
	void firstEnableCreatesFoldersLogsAndDefaultConfig() throws Exception {
		Host host = new Host();
		assertTrue(host.output().contains("[INFO] [EagleEye] EagleEye v1.4.0 is now enabled"), host.output());
		assertTrue(new File(Host.FOLDER, "old_logs").isDirectory());
		String[] logs = new File(Host.FOLDER, "new_logs").list();
		Arrays.sort(logs);
		// The first enable creates all six logs, with nothing in old_logs.
		assertArrayEquals(new String[] { "break.log", "chat.log", "commands.log", "connexions.log", "place.log", "use.log" }, logs);
		// The default config is written in exactly this key order, including the api-key
		// placeholder text.
		assertEquals("auto-updater: true\nlang: EN\nlogs size:\n  max: 15\n  unit: Kio\napi-key: Put bukkit api key here if any.\n",
				Host.read(new File(Host.FOLDER, "config.yml")));
	}

	@Test
	void oldConfigKeysMoveToTheCurrentOnes() throws Exception {
		// Legacy keys are renamed: check-updates becomes auto-updater, EN/US becomes EN and
		// files-maxSize becomes logs size.max; the unknown unit parsec becomes Kio and accents is
		// dropped. The existing logs size section stays first, and the new keys follow it.
		Host.write(new File(Host.FOLDER, "config.yml"),
				"check-updates: false\nlanguage: EN/US\nfiles-maxSize: 30\nlogs size:\n  unit: parsec\naccents: true\n");
		new Host();
		assertEquals("logs size:\n  unit: Kio\n  max: 30\nauto-updater: false\nlang: EN\napi-key: Put bukkit api key here if any.\n",
				Host.read(new File(Host.FOLDER, "config.yml")));
	}

	@Test
	void legacyLogsAreCopiedInAndStrayLanguageFilesDeleted() throws Exception {
		// The lang files get .yml, and every other name gets .log.
		for (String name : new String[] { "place", "break", "destroy", "use", "connexions", "commands", "chat", "langFR", "langEN" })
			Host.write(new File(Host.FOLDER, name + (name.startsWith("lang") ? ".yml" : ".log")), "old " + name + "\n");
		new Host();
		// destroy.log is added to break.log after break's own content.
		assertEquals("old break\nold destroy\n", Host.log("break.log"));
		assertEquals("old place\n", Host.log("place.log"));
		assertEquals("old chat\n", Host.log("chat.log"));
		assertEquals("old use\n", Host.log("use.log"));
		assertEquals("old connexions\n", Host.log("connexions.log"));
		assertEquals("old commands\n", Host.log("commands.log"));
		String[] left = Host.FOLDER.list();
		Arrays.sort(left);
		// The legacy files are removed, leaving only the config and the two folders.
		assertArrayEquals(new String[] { "config.yml", "new_logs", "old_logs" }, left);
	}

	@Test
	void withNoSettingAFrenchJvmSpeaksFrench() throws Exception {
		Locale before = Locale.getDefault();
		// With no config, the plugin follows the JVM locale; the finally block restores the locale
		// for later tests.
		Locale.setDefault(Locale.FRENCH);
		try {
			Host host = new Host();
			assertTrue(host.output().contains("[INFO] [EagleEye] création des dossiers nécessaires..."), host.output());
			assertTrue(Host.read(new File(Host.FOLDER, "config.yml")).contains("lang: FR\n"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	void disableClosesTheLogsAndDeletesTheNewLogsThatAnArchiveFlagged() throws Exception {
		Host host = new Host();
		// The deletion flag does not remove anything yet: all six logs remain until the plugin is
		// disabled.
		host.run("ee-archive new true");
		assertEquals(6, new File(Host.FOLDER, "new_logs").list().length);
		String out = host.run("stop");
		assertTrue(out.contains("[INFO] [EagleEye] Closing streams..."), out);
		assertTrue(out.contains("[INFO] [EagleEye] commands.log deleted"), out);
		// Stopping deletes the flagged logs but keeps config.yml.
		assertEquals(0, new File(Host.FOLDER, "new_logs").list().length);
		assertTrue(new File(Host.FOLDER, "config.yml").exists());
	}

	@Test
	void disableDeletesEveryFileButTheJarWhenAllWasArchivedWithDeletion() throws Exception {
		Host host = new Host();
		// After "all true", stopping removes the config and the logs but keeps the jar.
		host.run("ee-archive all true", "stop");
		assertFalse(new File(Host.FOLDER, "config.yml").exists());
		assertFalse(new File(Host.FOLDER, "new_logs").exists());
		assertTrue(new File("plugins/EagleEye.jar").exists());
	}
}
