/*
 * Prepares the plugin folder and log files on enable, migrates and saves the YAML config,
 * optionally checks for updates, fills the list of built-in server command names, and registers
 * the listener and five command executors. Settings are read through the overridden getConfig,
 * which reloads config.yml on every call, and written through setAndSave. On disable the log
 * writer is closed, then files are deleted if a static flag was raised earlier.
 */
package com.ixlarix.plugin;

import com.ixlarix.commands.CommandArchive;
import com.ixlarix.commands.CommandHelp;
import com.ixlarix.commands.CommandInfos;
import com.ixlarix.commands.CommandSet;
import com.ixlarix.commands.CommandUpdate;
import com.ixlarix.utils.ApiUpdate;
import com.ixlarix.utils.LogsWriter;
import com.ixlarix.utils.Translater;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EagleEye extends JavaPlugin{
	private ApiUpdate updater;
	private boolean updateAvailable = false;
	
	/**
	 * Raised by deleteNewLogsWhenDisabled and deleteAllWhenDisabled and read only in onDisable,
	 * where deleteAll is checked first and so wins when both are set.
	 */
	private static boolean deleteNewlogs = false;
	private static boolean deleteAll = false;
	
	private FilesManager filesManager;
	private LogsWriter logWriter;
	
	private ArrayList<String> serverCommands;
	
	private static EagleEye instance;

	public ArrayList<String> getServerCommands(){
		return serverCommands;
	}
	
	/**
	 * Exact, case-sensitive match, so "Tell" or "/tell" return false while "tell" returns true.
	 */
	public boolean isServerCommand(String command){
		if(serverCommands.contains(command)){
			return true;
		}else{
			return false;
		}
	}
	
	public FilesManager getFilesManager(){
		return filesManager;
	}
	
	public LogsWriter getLogsWriter(){
		return logWriter;
	}
	
	public ApiUpdate getUpdater(){
		return updater;
	}
	
	@Override
	public void onEnable(){
		// Set first so code that reaches the plugin through getInstance, such as FilesManager's
		// config readers, finds it.
		instance = this;
		
		Translater.getInstance();
		
		File folder = FilesManager.PLUGIN_FOLDER;
		if(!folder.isDirectory()){
			getLogger().info("Creating folders...");
			folder.mkdir();
		}
		
		// Files under these two names in the plugin folder are removed on every start.
		File oldFr = new File(folder+"/langFR.yml");
		File oldEn = new File(folder+"/langEN.yml");
		if(oldFr.exists()){
			oldFr.delete();
		}
		if(oldEn.exists()){
			oldEn.delete();
		}
		
		// Must exist before setConfig, which checks the configured size unit against this
		// instance's unit map.
		filesManager = new FilesManager();
		
		logInfoMessage("Creating logs files...");
		try {
			FilesManager.createLogFiles();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		// Runs before the api-key and auto-updater keys are read below, so both keys exist even on
		// a first start.
		setConfig();
		
		try {
			logWriter = new LogsWriter();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// The placeholder text written by setConfig means no key was entered, so the updater is
		// built without one.
		if(!getConfig().getString("api-key").equals("Put bukkit api key here if any."))
			updater = new ApiUpdate(40263, getConfig().getString("api-key"));
		else
			updater = new ApiUpdate(40263);
			
		if(getConfig().getBoolean("auto-updater")){
			updater.query();
			if(updater.shouldUpdate()){
				updateAvailable = true;
				getLogger().info("<------["+Translater.get("update_available") + "]------>");
				logInfoMessage(Translater.get("new_version")+": "+updater.getLatestName());
				logInfoMessage("type: "+updater.getLatestType().toUpperCase());
				getLogger().info(Translater.get("update_link")+" :"+updater.getLatestLink());
				getLogger().info("------------------------------------------");
			}
			else{
				updateAvailable = false;
				logInfoMessage(Translater.get("up_to_date"));
			}
		}
		
		serverCommands = new ArrayList<String>();
		
		serverCommands.add("help");
		serverCommands.add("plugins");
		serverCommands.add("reload");
		serverCommands.add("version");
		
		serverCommands.add("timings");
		
		serverCommands.add("tell");
		serverCommands.add("kill");
		serverCommands.add("me");
		serverCommands.add("kick");
		
		serverCommands.add("ban");
		serverCommands.add("banlist");
		serverCommands.add("ban-ip");
		serverCommands.add("pardon");
		serverCommands.add("pardon-ip");
		
		serverCommands.add("op");
		serverCommands.add("deop");
		serverCommands.add("tp");
		serverCommands.add("give");
		
		serverCommands.add("stop");
		serverCommands.add("save-all");
		serverCommands.add("save-on");
		serverCommands.add("save-off");
		
		serverCommands.add("list");
		serverCommands.add("say");
		serverCommands.add("whitelist");
		serverCommands.add("time");
		serverCommands.add("gamemode");
		serverCommands.add("xp");
		serverCommands.add("toggledownfall");
		serverCommands.add("defaultgamemode");
		serverCommands.add("seed");
		serverCommands.add("enchant");
		serverCommands.add("weather");
		serverCommands.add("clear");
		serverCommands.add("difficulty");
		serverCommands.add("spawnpoint");
		serverCommands.add("gamerule");
		
		getServer().getPluginManager().registerEvents(new PluginListener(), this);
		getLogger().info("Loading commands...");
		getCommand("ee-update").setExecutor(new CommandUpdate());
		getCommand("ee-set").setExecutor(new CommandSet());
		getCommand("ee-help").setExecutor(new CommandHelp());
		getCommand("ee-infos").setExecutor(new CommandInfos());
		getCommand("ee-archive").setExecutor(new CommandArchive());
		logInfoMessage("EagleEye v"+getDescription().getVersion()+" "+Translater.get("enabled"));
	}
	
	@Override
	public YamlConfiguration getConfig(){
		// A fresh load on each call means edits by hand or by setAndSave are seen at once, and
		// changes made to the returned object are lost unless saved.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(FilesManager.CONFIG_FILE);
		return config;
	}
	
	@Override
	public void onDisable(){
		logWriter.closeAll();
		// deleteAll empties the whole plugin folder recursively, while deleteNewlogs deletes only
		// the entries of new_logs and keeps the folder.
		if(deleteAll)
			deleteFiles(FilesManager.PLUGIN_FOLDER.listFiles(), true);
		else if(deleteNewlogs)
			deleteFiles(FilesManager.getNewLogs(), true);
		logInfoMessage("EagleEye "+Translater.get("disabled"));
		Translater.getInstance().close();
	}
	
	/**
	 * Depth-first, because File.delete fails on a non-empty folder; files ending in .jar are kept,
	 * and a folder that still holds one stays as well. Each plain file's outcome is logged, folder
	 * deletions are not.
	 */
	private void deleteFiles(File[] files, boolean deleteFolders){
		for(File f : files){
			if(f.isDirectory()){
				deleteFiles(f.listFiles(), deleteFolders);
				if(deleteFolders){
					f.delete();
				}
			}
			else if(!f.getName().endsWith(".jar")){
				if(f.delete())
					logInfoMessage(f.getName()+" "+Translater.get("deleted_is"));
				else
					logInfoMessage(f.getName()+" "+Translater.get("deleted_cannot"));
			}
		}
	}
	
	public static EagleEye getInstance(){
		return instance;
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}
	
	/**
	 * Reads a fresh copy, changes one key and writes it back; a failed write disables the plugin
	 * through writeSaveError.
	 */
	public void setAndSave(String configKey, Object keyValue){
		YamlConfiguration config = getConfig();
		config.set(configKey, keyValue);
		saveConfig(config, FilesManager.CONFIG_FILE);
	}
	
	/**
	 * The key is saved only when Translater.setLanguage does not throw, so a failed switch leaves
	 * the stored language unchanged.
	 */
	public void setLanguage(String lang){
		try {
			Translater.setLanguage(lang);
			setAndSave("lang", lang);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendMessage(CommandSender dest, String msg){
		if(dest instanceof Player)
			dest.sendMessage(msg);
		else{
			// Non-player senders get the message without accented characters
			dest.sendMessage(msg.replace('é', 'e').replace('è', 'e').replace('à', 'a').replace('ê', 'e').replace('ô', 'o'));
		}
	}
	
	public static void sendMessage(CommandSender dest, String[] msg){
		for(String str : msg){
			sendMessage(dest, str);
		}
	}
	
	/**
	 * Strips only é, è and à; the patterns are plain characters, so replaceAll acts as a literal
	 * replace here.
	 */
	public void logInfoMessage(String msg){
		getLogger().info(msg.replaceAll("é", "e").replaceAll("è", "e").replaceAll("à", "a"));
	}
	
	/**
	 * Creates config.yml if missing, fills each absent key, moves values from older names
	 * (check-updates, language, files-maxSize) to the current ones and drops accents, then writes
	 * the file once at the end.
	 */
	private void setConfig(){
		if(!FilesManager.CONFIG_FILE.exists()){
			try {
				FilesManager.CONFIG_FILE.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration config = getConfig();
		
		if(!config.contains("auto-updater")){
			if(config.contains("check-updates")){
				config.set("auto-updater", config.getBoolean("check-updates"));
				config.set("check-updates", null);
			}
			else
				config.set("auto-updater", true);
		}
		if(!config.contains("lang")){
			if(config.contains("language")){
				// Example: language: EN/US with no lang gives lang: EN and removes language; any
				// other value, such as FR, is copied as it is.
				if(config.getString("language").equals("EN/US"))
					config.set("lang", "EN");
				else
					config.set("lang", config.getString("language"));
				config.set("language", null);
			}else{
				// With nothing stored, a French default locale gives FR and every other language
				// gives EN.
				String system = Locale.getDefault().getLanguage();
				String fr = Locale.FRENCH.getLanguage();
				if(system.equalsIgnoreCase(fr)){
					config.set("lang", "FR");
				}
				else{
					config.set("lang", "EN");
				}
			}
		}
		if(!config.contains("logs size.max")){
			if(config.isInt("files-maxSize")){
				config.set("logs size.max", config.getInt("files-maxSize"));
				config.set("files-maxSize", null);
			}
			else
				config.set("logs size.max", 15);
		}
		if(!config.contains("logs size.unit")){
			config.set("logs size.unit", "Kio");
		}else if(!filesManager.getSizeUnits().containsKey(config.getString("logs size.unit"))){
			config.set("logs size.unit", "Kio");
		}
		
		if(config.contains("accents")){
			config.set("accents", null);
		}
		
		if(!config.contains("api-key")){
			config.set("api-key", "Put bukkit api key here if any.");
		}
		saveConfig(config, FilesManager.CONFIG_FILE);
	}
	
	/**
	 * Reports the failed save, prints the trace and disables this plugin, so it does not keep
	 * running on settings it could not write.
	 */
	private void writeSaveError(String file, Exception e){
		getLogger().severe("----------------------------[EagleEye - Critical Error]--------------------------");
		getLogger().severe("FATAL CRITICAL ERROR (IOException): can't save "+file+" !");
		getLogger().severe("EagleEye can't work with this error ! Please contact the author (PluginMaker)");
		getLogger().severe("The plugin will disable himself in order to previous a server crash or a more important bug.");
		getLogger().severe("----------------------------[EagleEye - Critical Error]--------------------------");
		e.printStackTrace();
		getServer().getPluginManager().disablePlugin(this);
	}
	
	private void saveConfig(FileConfiguration config, File file){
		try {
			config.save(file);
		} catch (IOException e) {
			writeSaveError(file.getName(), e);
		}
	}
	
	public static void deleteAllWhenDisabled(){
		deleteAll = true;
	}
	
	public static void deleteNewLogsWhenDisabled(){
		deleteNewlogs = true;
	}
}
