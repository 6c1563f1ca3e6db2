/*
 * Serves the ea-update command for operators: an enable/true or disable/false word sets
 * check-updates in the plugin's shared config and saves it to the config file. EagleEye reads that
 * flag only in onEnable, so a change shows on the next enable.
 */
package com.IxlaRix.EagleEye;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {
	EagleEye plugin;

	public Commands(EagleEye plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Other command names and senders who are not operators fall through to the final return
		// false.
		if(cmd.getName().equalsIgnoreCase("ea-update") && sender.isOp()) {
			// Words are compared case-sensitively, so "Enable" falls to the usage branch.
			// With no word at all, the usage branch answers.
			if (args.length > 0 && (args[0].equals("enable") || args[0].equals("true"))) {
        		plugin.config.set("check-updates", true);
        		try {
					// If saving fails, the in-memory config keeps the new value and the file does
					// not, until a later save succeeds.
					plugin.config.save(plugin.configFile);
					sender.sendMessage("Update-checker enabled !");
				} catch (IOException e) {
					e.printStackTrace();
					sender.sendMessage("Can't save the config file !");
				}
        		return true;
			} else if(args.length > 0 && (args[0].equals("false") || args[0].equals("disable"))) {
        		plugin.config.set("check-updates", false);
        		try {
        			plugin.config.save(plugin.configFile);
        			sender.sendMessage("Update-checker disabled !");
				} catch (IOException e) {
					e.printStackTrace();
					sender.sendMessage("Can't save the config file !");
				}
        		return true;
			} else {
        		sender.sendMessage("The argument of this command must be enable, disable, false or true !");
        		sender.sendMessage("Exemple 1: /ea-update enable");
        		sender.sendMessage("Exemple 2: /ea-update disable");
        		// Returning false also lets Bukkit show the command's usage text after these
        		// lines.
        		return false;
			}
		}
		return false;
	}
}
