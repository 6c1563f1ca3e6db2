/*
 * Prints one of two pages of command help to the sender, chosen by the first argument, with page 1
 * as the default when none is given. Each line joins a chat colour, a literal command name and a
 * description passed through Translater.translateCommand. The lines of a page are sent together as
 * one array.
 */
package com.ixlarix.commands;

import com.ixlarix.global.EagleEye;
import com.ixlarix.utils.Translater;

public class CommandHelp extends EECommand
{
	public CommandHelp ()
	{
		super();
		// Clearing checkPerm makes EECommand.onCommand skip both the op and permission checks, so
		// any sender can read the help; no perm is set here.
		checkPerm = false;
	}
	
	@Override
	protected void command ()
	{
		// Only "1" and "2" are known pages, so "01" or "3" fall through to the unknown-argument
		// message.
		if (arg1 == null || arg1.equals("1")) {
			String l1 = gold + "<-------[EagleEye help - page 1/2]------->";
			String l2 = red + Translater.translateCommand("Arguments like [arg] MUST BE SPECIFIED and those like <arg> are OPIONAL");
			String l3 = gold + "ee-help <page> " + white + Translater.translateCommand("Display specified help page (1 if not specified)");
			String l4 = gold + "ee-infos " + white + Translater.translateCommand("Display infos about EagleEye and its config");
			String l5 = gold + "ee-infos logs " + white + Translater.translateCommand("Display current and max size of different log files");
			String l6 = gold + "ee-update " + white + Translater.translateCommand("Display if an update is available or not");
			// The backslash is escaped, so this line shows a "/!\" warning mark before the note
			// about cached results.
			String l7 = blue + "/!" + "\\" + gold + " ee-update " + blue + Translater.translateCommand("is based on latest check and may diplay out of date results");
			String l8 = blue + " " + Translater.translateCommand("so you should use") + gold + " ee-update check " + blue + Translater.translateCommand("to have the latest results");
			String l9 = gold + "ee-update check " + white + Translater.translateCommand("Check if an update is available or not");
			String l10 = gold + "ee-update infos " + white + Translater.translateCommand("Display the description of the latest found update");
			String[] msg = {l1, l2, l3, l4, l5, l6, l7, l8, l9, l10};
			sender.sendMessage(msg);
		}
		else if (arg1.equals("2")) {
			String l1 = gold + "<-------[EagleEye help - page 2/2]------->";
			// The optional true/false on the archive lines is the delete flag that CommandArchive
			// reads from the second argument.
			String l2 = gold + "ee-archive old <true/false> " + white + Translater.translateCommand("Compress every old log files into a .zip archive.");
			String l3 = white + Translater.translateCommand("Then delete these files if true is specified");
			String l4 = gold + "ee-archive new <true/false> " + white + Translater.translateCommand("Compress every current log files into a .zip archive");
			String l5 = white + Translater.translateCommand("Then delete these files if true is specified");
			String l6 = gold + "ee-archive all <true/false>" + white + Translater.translateCommand("Compress every files of EagleEye (logs, EagleEye.jar and config) into a .zip archive");
			String l7 = white + Translater.translateCommand("Then delete these files (except EagleEye.jar) if true is specified");
			String l8 = gold + "ee-set [setting] [value] <arg> " + white + Translater.translateCommand("Set a value in the config file");
			String[] msg = {l1, l2, l3, l4, l5, l6, l7, l8};
			sender.sendMessage(msg);
		}
		else {
			// The page text is quoted back to the sender, and this message is not passed through
			// Translater.
			EagleEye.sendMessage(sender, red + "Unknown argument " + "\"" + arg1 + "\" for the command /ee-help");
		}
	}

}
