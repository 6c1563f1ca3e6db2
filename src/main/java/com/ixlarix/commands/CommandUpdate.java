/*
 * Reports whether a newer plugin release exists, using the plugin's ApiUpdate. A check argument
 * forces a new query; otherwise the updater is queried only when shouldCheck says so. The name,
 * type and link of the latest release are shown when shouldUpdate is true.
 */
package com.ixlarix.commands;

import com.ixlarix.global.EagleEye;
import com.ixlarix.utils.ApiUpdate;
import com.ixlarix.utils.Translater;

import org.bukkit.permissions.Permission;

public class CommandUpdate extends EECommand
{
	private ApiUpdate updater;
	
	public CommandUpdate ()
	{
		super();
		perm = new Permission("ee.update");
	}
	
	@Override
	protected void command ()
	{
		// Fetched on every run, so the command uses whatever updater instance the plugin holds at
		// that moment.
		updater = ee.getUpdater();
		
		boolean check = false;
		try {
			// With arg1 null, the && part is false and the next equals call throws; the catch
			// leaves check false, so giving no argument takes the cached-result path.
			if (arg1 != null && arg1.equals("check") || arg1.equals("recheck") || arg1.equals("vérifier")) {
				check = true;
			}
		}
		catch (NullPointerException ex){}
		
		if (check) {

			EagleEye.sendMessage(sender, Translater.translate("maj?"));
			updater.query();
			
			if (updater.shouldUpdate()) {
				EagleEye.sendMessage(sender, gold + "<--------[EagleEye - Update !]-------->");
				EagleEye.sendMessage(sender, red + Translater.translate("nvlle version"));
				EagleEye.sendMessage(sender, gold + updater.getLatestName() + ": " + updater.getLatestType());
				EagleEye.sendMessage(sender, gold + "url: " + updater.getLatestLink());
			}
			else {
				EagleEye.sendMessage(sender, Translater.translate("à jour"));
			}
			
		}
		else {
			if (updater.shouldCheck()) {
				EagleEye.sendMessage(sender, Translater.translate("maj?"));
				updater.query();
			}
			
			if (updater.shouldUpdate()) {
				EagleEye.sendMessage(sender, gold + "<--------[EagleEye - Update !]-------->");
				EagleEye.sendMessage(sender, red + Translater.translate("nvlle version"));
				EagleEye.sendMessage(sender, gold + updater.getLatestName() + ": " + updater.getLatestType());
				EagleEye.sendMessage(sender, gold + "url: " + updater.getLatestLink());
			}
			else {
				EagleEye.sendMessage(sender, Translater.translate("à jour"));
			}
		}
	}
}
