/*
 * Changes configuration from chat: the first argument names the setting (language, auto-update
 * check or log max size) and the following ones carry its value. Language goes through
 * ee.setLanguage, other values are written with ee.setAndSave, and ok() confirms a successful
 * change. Missing values get a usage hint naming the expected arguments.
 */
package com.ixlarix.commands;

import com.ixlarix.global.EagleEye;
import com.ixlarix.utils.Language;
import com.ixlarix.utils.Translater;

import org.bukkit.permissions.Permission;

public class CommandSet extends EECommand
{
	public CommandSet ()
	{
		super();
		perm = new Permission("ee.set");
	}
	
	@Override
	protected void command ()
	{
		if (arg1 == null) {
			EagleEye.sendMessage(sender, Translater.translate("args+!") + " [setting] [value] <arg>");
		}
		else if (arg1.equals("lang") || arg1.equals("language")) {
			if (arg2 == null) {
				EagleEye.sendMessage(sender, red + Translater.translate("args+!") + " [EN/FR]");
			}
			else {
				// Language names are matched ignoring case, so "fr" and "French" both select FR.
				if (arg2.equalsIgnoreCase("FR") || arg2.equalsIgnoreCase("francais") || arg2.equalsIgnoreCase("français") || arg2.equalsIgnoreCase("french")){
					ee.setLanguage(Language.FR);
					ok();
				}
				else {
					if (arg2.equalsIgnoreCase("EN") || arg2.equalsIgnoreCase("anglais") || arg2.equalsIgnoreCase("english")) {
						ee.setLanguage(Language.EN);
						ok();
					}
					else {
						EagleEye.sendMessage(sender, red + Translater.translate("l'argument") + " n°2 " + Translater.translate("peut être") + " FR " + Translater.translate("ou") + " EN");
					}
				}
			}
		}
		else if (arg1.equalsIgnoreCase("auto-update") || arg1.equalsIgnoreCase("auto-updater") || arg1.equalsIgnoreCase("autoUspdate") || arg1.equalsIgnoreCase("update-checker")) {
			if (arg2 == null) {
				EagleEye.sendMessage(sender, red + Translater.translate("args+!") + " [enabled/disabled]");
			}
			else if (arg2.equals("true")|| arg2.equals("yes") || arg2.equals("enabled") || arg2.equals("activé") || arg2.equals("oui")) {
				ee.setAndSave("auto-updater", true);
				ok();
			}
			else if (arg2.equals("false") || arg2.equals("disabled") || arg2.equals("désactivé") || arg2.equals("non") || arg2.equals("no")) {
				ee.setAndSave("auto-updater", false);
				ok();
			}
		}
		else if (arg1.equals("max-size") || arg1.equals("logs-size")) {
			
			if (arg2 == null) {
				EagleEye.sendMessage(sender, Translater.translate("args+!") + " [" + Translater.translate("taille maximale du fichier") + "] <" + Translater.translate("unité") + ">");
			}
			else {
				try {
					// A value such as "10.5" or "10MB" fails to parse, and the method returns with
					// an error before anything is saved.
					int newMaxSize = Integer.parseInt(arg2);
					
					// The number is stored before the unit is looked at, so it stays saved even
					// when the unit given next is rejected.
					ee.setAndSave("logs size.max", newMaxSize);
					
				} catch (NumberFormatException e) {
					EagleEye.sendMessage(sender, red
							+ Translater.translate("l'argument") + " n°2 " + Translater.translate("doit être") + " " + Translater.translate("un nombre"));
					return;
				}
				
				if (arg3 != null) {
					// Valid units are exactly the keys of the map returned by getSizeUnits; the
					// lists printed below are fixed text.
					if (ee.getFilesManager().getSizeUnits().containsKey(arg3)) {
						ee.setAndSave("logs size.unit", arg3);
						ok();
					}
					else {
						EagleEye.sendMessage(sender, red + Translater.translate("les unités de taille acceptées sont") + ":");
						EagleEye.sendMessage(sender, red + "Kio - KiB - Mio - MiB - Gio - GiB");
						EagleEye.sendMessage(sender, red + "Ko - KB - Mo - MB - Go - GB");
					}
				}
			}
		}
		else {
			EagleEye.sendMessage(sender, Translater.translate("args+!") + " [setting] [value] <arg>");
		}
	}
	
	private final void ok ()
	{
		EagleEye.sendMessage(sender, green + Translater.translate("Réglage effectué avec succés"));
	}
}
