/*
 * Checks the update check against the files API that Host serves. fresh() lists an older file and
 * "EagleEye v1.5.0" as a beta, while the running plugin reports v1.4.0. The tests cover the
 * message at enable, the ee-update command, and the notice shown to ops who join, including one
 * sent from a background check.
 */
package com.ixlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The update check against the ServerMods files API stand-in. */
class UpdateTest {

	@BeforeEach
	void fresh() throws Exception {
		Host.fresh();
	}

	@Test
	void enableTellsOfANewerFile() throws Exception {
		// 1.5.0 is newer than 1.4.0, so enabling announces it, with the type in upper case.
		String out = new Host().output();
		assertTrue(out.contains("[INFO] [EagleEye] <------[EagleEye - Update available !]------>\n"
				+ "[INFO] [EagleEye] A new version of EagleEye is available: EagleEye v1.5.0\n"
				+ "[INFO] [EagleEye] type: BETA\n"
				+ "[INFO] [EagleEye] Link :http://127.0.0.1/new.jar\n"), out);
	}

	@Test
	void enableSaysUpToDateWhenTheNewestIsNotNewer() throws Exception {
		// An equal version is reported as up to date.
		Host.newest("EagleEye v1.4.0");
		String out = new Host().output();
		assertTrue(out.contains("[INFO] [EagleEye] EagleEye is up to date\n"), out);
		assertFalse(out.contains("Update available"), out);
	}

	@Test
	void enableGoesOnWhenTheApiKnowsNoFile() throws Exception {
		// With no files for the project, the check reports up to date and enabling still finishes.
		Host.write(Host.API_DATA, "{}");
		String out = new Host().output();
		assertTrue(out.contains("[INFO] [EagleEye] EagleEye is up to date\n"), out);
		assertTrue(out.contains("[INFO] [EagleEye] EagleEye v1.4.0 is now enabled\n"), out);
	}

	@Test
	void updateCheckAsksAgain() throws Exception {
		Host.newest("EagleEye v1.4.0");
		Host host = new Host();
		// The API changes after enable. A bare ee-update repeats the stored result, while "check"
		// asks again. 1.10.0 counts as newer, so versions are not compared as text, where "1.10"
		// would sort before "1.4".
		Host.newest("EagleEye v1.10.0");
		assertEquals("EagleEye is up to date\n", host.run("ee-update"));
		assertEquals("Looking for updates...\n<--------[EagleEye - Update !]-------->\nA new version of EagleEye is available\n"
				+ "EagleEye v1.10.0: beta\nurl: http://127.0.0.1/new.jar\n", host.run("ee-update check"));
	}

	@Test
	void anOpWhoJoinsSeesTheLastResult() throws Exception {
		Host host = new Host();
		// A player who is not op is told nothing.
		assertFalse(host.run("@Steve join").contains("Update"));
		// An op who joins later gets the last result.
		String out = host.run("op Admin", "@Admin join");
		assertTrue(out.contains("[to Admin] -----------[ EagleEye Update ! ]-----------\n"
				+ "[to Admin] A new version of EagleEye is available : EagleEye v1.5.0\n"
				+ "[to Admin] Type: BETA\n"
				+ "[to Admin] Link : http://127.0.0.1/new.jar\n"
				+ "[to Admin] ------------------------------------------\n"), out);
	}

	@Test
	void anOpWhoJoinsWhenACheckIsDueIsToldFromItsThread() throws Exception {
		// With auto-updater off, no check runs at enable. Ops who join are told from another
		// thread, so await polls the output for up to five seconds. Alex, opped after joining, is
		// told as well; Steve is not.
		Host.write(new File(Host.FOLDER, "config.yml"), "auto-updater: false\n");
		Host host = new Host();
		host.run("@Alex join", "op Alex", "@Steve join", "op Admin", "@Admin join");
		host.await("[to Admin] Link : http://127.0.0.1/new.jar\n");
		host.await("[to Alex] Link : http://127.0.0.1/new.jar\n");
		assertFalse(host.output().contains("[to Steve] -----------[ EagleEye Update"), host.output());
	}

	@Test
	void aDueCheckWithNoNewerFileTellsTheJoiningOpNothing() throws Exception {
		Host.write(new File(Host.FOLDER, "config.yml"), "auto-updater: false\n");
		Host.newest("EagleEye v1.4.0");
		Host host = new Host();
		host.run("op Admin", "@Admin join");
		// The wait gives the background check time to finish before asserting that nothing was
		// printed.
		Thread.sleep(1000);
		assertFalse(host.output().contains("EagleEye Update"), host.output());
	}
}
