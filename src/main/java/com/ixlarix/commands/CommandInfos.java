/*
 * Shows plugin information to a sender holding ee.infos. The default view gives the version,
 * current language and auto-update state. With the argument "logs" it shows each log file's size
 * against the configured maximum, plus totals for the logs and old_logs folders. Sizes and counts
 * come from FilesManager, and each view is sent as one message array.
 */
package com.ixlarix.commands;

import com.ixlarix.global.EagleEye;
import com.ixlarix.global.FilesManager;
import com.ixlarix.utils.Language;
import com.ixlarix.utils.Translater;

import org.bukkit.ChatColor;
import org.bukkit.permissions.Permission;

public class CommandInfos extends EECommand
{
	public CommandInfos ()
	{
		super();
		perm = new Permission("ee.infos");
	}
	
	@Override
	protected void command ()
	{
		String autoUpdate;
		// Read from the "auto-updater" key that CommandSet writes, so a change made with the set
		// command shows here on the next call.
		if (ee.getConfig().getBoolean("auto-updater")) {
			autoUpdate = green + "enabled";
		} else {
			autoUpdate = red + "disabled";
		}
		
		// Any first argument other than "logs", including none, selects the general view.
		if (arg1 == null || !arg1.equals("logs")) {
			String l1 = gold + "<-----------[EagleEye infos]----------->";
			String l2 = gold + "version: " + white + "v" + ee.getDescription().getVersion() + ChatColor.ITALIC + " Released on Tue. 16/03/2014";
			String l3;
			// Only the FR language gets the French announcement; any other language uses the
			// English text.
			if (Translater.getLang() == Language.FR) {
				l3 = gold + "****LA VERSION 2.0 DEVRAIT ETRE DISPONIBLE DANS QUELQUES MOIS !****";
			}
			else {
				l3 = gold + "****VERSION 2.0 SHOULD BE AVAILABLE IN FEW MONTHS !****";
			}
			String l4 = gold + "actual language: " + white + Translater.getLang().name();
			String l5 = gold + "auto update check: " + autoUpdate;
			String l6 = gold + "Type" + white + " /ee-infos logs" + gold + " to display the size of log files";
			String[] msg = {l1, l2, l3, l4, l5, l6};
			EagleEye.sendMessage(sender, msg);
		}
		else {
		
			String breakLogSize = ee.getFilesManager().getBreakLogSize();
			String placeLogSize = ee.getFilesManager().getPlaceLogSize();
			String coLogSize = ee.getFilesManager().getConnexionsLogSize();
			String cmdLogSize = ee.getFilesManager().getCommandsLogSize();
			String useLogSize = ee.getFilesManager().getUseLogSize();
			String chatLogSize = ee.getFilesManager().getChatLogSize();
			// The maximum is a plain number with no unit attached, while each per-file size is
			// whatever string FilesManager returns; each pair is shown as "(size/max)".
			String maxSize = Integer.toString(FilesManager.getMaxSizeAllowed());
			
			String breakLogInfos = "(" + breakLogSize + "/" + maxSize + ")";
			String placeLogInfos = "(" + placeLogSize + "/" + maxSize + ")";
			String coLogInfos = "(" + coLogSize + "/" + maxSize + ")";
			String cmdLogInfos = "(" + cmdLogSize + "/" + maxSize + ")";
			String useLogInfos = "(" + useLogSize + "/" + maxSize + ")";
			String chatLogInfos = "(" + chatLogSize + "/" + maxSize + ")";
			
			String sep = gold + " - " + white;
			
			String l1 = gold + "<--------[EagleEye files infos]-------->";
			String l2 = gold + "log files (Actual size/Max size allowed):";
			String l3 = white + "break.log" + breakLogInfos + sep + "place.log" + placeLogInfos + sep + "connexions.log" + coLogInfos + sep + "use.log" + useLogInfos;
			String l4 = white + "commands.log" + cmdLogInfos + sep + "chat.log" + chatLogInfos + sep + blue + "TOTAL: " + ee.getFilesManager().getStringSizeOfLogsFolder();
			String l5 = gold + "old log files (files in the /old_logs folder):";
			// The count of old log files comes from a static FilesManager method, while the folder
			// total comes from the plugin's FilesManager instance.
			String l6 = white + String.valueOf(FilesManager.getOldLogsNumber()) + " files" + sep + blue + "TOTAL: " + ee.getFilesManager().getStringSizeOfOldLogsFolder();
			String l7 = gold + "Type" + white + " /ee-archive <arg>" + gold + " to compress some plugin's file";
		
			String[] msg = {l1, l2, l3, l4, l5, l6, l7};
			EagleEye.sendMessage(sender, msg);
		}
	}
}
