/*
 * Handles the archive command. The first argument picks old, new or all logs to compress through
 * Zipper, or extract to unpack a named archive through Unzipper. When the second argument is
 * exactly "true", the compressors are asked to delete the files afterward. Arguments come from
 * EECommand.onCommand, which fills arg1 to arg3 before calling command().
 */
package com.ixlarix.commands;

import com.ixlarix.global.EagleEye;
import com.ixlarix.utils.Translater;
import com.ixlarix.utils.archiving.Unzipper;
import com.ixlarix.utils.archiving.Zipper;

import java.io.File;

import org.bukkit.permissions.Permission;

public class CommandArchive extends EECommand
{
	public CommandArchive ()
	{
		super();
		// EECommand.onCommand checks this together with op status, and the sender needs both to
		// reach command().
		perm = new Permission("ee.archive");
	}
	
	@Override
	protected void command ()
	{
		boolean thenDelete;
		// The match is exact and case-sensitive, so "True" or "yes" leave thenDelete false.
		if(arg2 != null && arg2.equals("true")) {
			thenDelete = true;
		}
		else {
			thenDelete = false;
		}
		// A missing subcommand and an unknown one both print the same two-line usage text.
		if (arg1 == null) {
			String ou = Translater.translate("ou");
			String error1 = red + Translater.translate("Cette commande doit être utilisée ainsi") + ":" + gold + " /ee-archive old " + red + ou + gold + " /ee-archive new ";
			String error2 = red + ou + gold + " /ee-archive all" + red + ou + gold + "/ee-archive extract [archive file]";
			String[] msg = {error1, error2};
			EagleEye.sendMessage(sender, msg);
		}
		else if (arg1.equals("old")) {
			new Zipper(sender).compressOldLogs(thenDelete);
		}
		else if (arg1.equals("new")) {
			new Zipper(sender).compressNewLogs(thenDelete);
		}
		else if (arg1.equals("all")) {
			new Zipper(sender).compressAll(thenDelete);
		}
		else if (arg1.equals("extract")) {
			if (arg2 != null) {				
				// For "extract", the words after it are the archive path rather than the delete
				// flag, so thenDelete is not used here. Archive names hold one space.
				new Unzipper().extractArchive(new File(arg3 == null ? arg2 : arg2 + " " + arg3));
			}
			else {
				EagleEye.sendMessage(sender, Translater.translate("args+!") + " [archive file]");
			}
		}
		else {
			String ou = Translater.translate("ou");
			String error1 = red + Translater.translate("Cette commande doit être utilisée ainsi") + ":" + gold + " /ee-archive old " + red + ou + gold + " /ee-archive new ";
			String error2 = red + ou + gold + " /ee-archive all" + red + ou + gold + "/ee-archive extract [archive file]";
			String[] msg = {error1, error2};
			EagleEye.sendMessage(sender, msg);
		}
	}
}
