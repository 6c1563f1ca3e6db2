/*
 * Plugin entry point: onEnable makes the data folders and makes sure check-updates exists in the
 * config, defaulting to false. It then either asks UpdateChecker to compare the running version
 * with the feed or logs that checking is off. Next it registers PluginListener, whose handlers
 * write logs through Writer, and hands ea-update to Commands, which shares this class's config and
 * configFile fields. Parser, SAX and I/O failures of the check are logged and the enable goes on.
 */
package com.IxlaRix.EagleEye;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.xml.sax.SAXException;

public class EagleEye extends JavaPlugin {
	/**
	 * Paths are relative to the server's working directory and are not taken from getDataFolder.
	 */
	File pluginFolder = new File("plugins/EagleEye");
	File oldLogsFolder = new File(pluginFolder + "/old_logs");
	public File configFile = new File(pluginFolder + "/config.yml");
	/**
	 * Loaded when the plugin object is built, before onEnable runs; a missing file yields an empty
	 * configuration, which the check below fills in.
	 */
	public FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);


	public void onEnable(){
		//Creation des dossiers
		if(!pluginFolder.isDirectory()){
			getLogger().info("Creating plugin's folders...");
			pluginFolder.mkdir();
			// old_logs is made only when the plugin folder itself was missing; each mkdir makes a
			// single level.
			oldLogsFolder.mkdir();
		}
		
		//Creation de la config
		if(config.contains("check-updates") == false){
			config.set("check-updates", false);
			try {
				config.save(configFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(config.getBoolean("check-updates") == true){
			try {
				// canUpdate and RSSLink each download and parse the feed, so an available update
				// fetches it twice.
				if(new UpdateChecker(this).canUpdate(this) == true){
					getLogger().info("--------[EagleEye - Updates Checker]--------");
					getLogger().info("A new version of EagleEye is available !");
					getLogger().info("You can download it here: " + new UpdateChecker(this).RSSLink());
					getLogger().info("----------------------------------------");
				} else {
					getLogger().info("------[EagleEye - Updates Checker]------");
					getLogger().info("You've the latest version of EagleEye.");
					getLogger().info("--------------------------------------");
				}
			} catch (ParserConfigurationException e) {
				getLogger().severe("Can't check version of the plugin: ParserConfigurationException. Details:");
				e.printStackTrace();
			} catch (SAXException e) {
				getLogger().severe("Can't check version of the plugin: SaxeException. Details:");
				e.printStackTrace();
			} catch (IOException e) {
				getLogger().severe("Can't check version of the plugin: IOException. Details;");
				e.printStackTrace();
			}
		} else {
			getLogger().info("-------[EagleEye - Updates Checker]-------");
			getLogger().info("The Update-checker is actually disabled.");
			getLogger().info("Use the command \"/ea-update enable\" or modifiy the config file to activate the update-checker.");
			getLogger().info("--------------------------------------");
		}
		
		//Activation des events
		getLogger().info("Loading events...");
		getServer().getPluginManager().registerEvents(new PluginListener(), this);
		
		//Commandes
		getLogger().info("Loading commands...");
		getCommand("ea-update").setExecutor(new Commands(this));
		
		//Fini !
		getLogger().info("EagleEye " + getDescription().getVersion() + " enabled !");
	}
	
	public void onDisable() {
		getLogger().info("EagleEye correctly disabled !");
	}

}
