package com.ixlarix.global;

import com.ixlarix.commands.CommandArchive;
import com.ixlarix.commands.CommandHelp;
import com.ixlarix.commands.CommandInfos;
import com.ixlarix.commands.CommandSet;
import com.ixlarix.commands.CommandUpdate;
import com.ixlarix.utils.ApiUpdate;
import com.ixlarix.utils.Language;
import com.ixlarix.utils.LogsWriter;
import com.ixlarix.utils.Translater;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. The single instance is published through getInstance(), which returns null
 * until onEnable has run.
 */
public class EagleEye extends JavaPlugin {

	private ApiUpdate updater;
	private boolean updateAvailable = false;
	private static boolean deleteNewlogs = false;
	private static boolean deleteAll = false;
	private String party;
	private FilesManager filesManager;
	private LogsWriter logWriter;
	private ArrayList<String> serverCommands;

	private static EagleEye instance;

	// -------------------------Getters-------------------------//
	/**
	 * Return an {@link ArrayList} of string with all the non-EagleEye commands
	 * used by the server.<br>
	 * These commands include <b>Minecraft commands</b> (tp, give ...) and
	 * <b>Bukkit/Spigot commands</b> (reload, stop ...)
	 * 
	 * @return ArrayList of non-EagleEye commands
	 */
	public ArrayList<String> getServerCommands() {
		// Returns the live list, which is null before onEnable. Changing it changes what
		// isServerCommand answers.
		return this.serverCommands;
	}

	/**
	 * Check if the {@link String} give as parameter is a server or non-EagleEye
	 * command !<br>
	 * These commands include <b>Minecraft commands</b> (tp, give ...) and
	 * <b>Bukkit/Spigot commands</b> (reload, stop ...)
	 * 
	 * @param command
	 * @return <b>true</b> if the command is a server command, <b>false</b>
	 *         otherwise
	 */
	public boolean isServerCommand(String command) {
		if (serverCommands.contains(command))
			return true;
		return false;
	}

	/**
	 * Return the party for special occasions like christmas or new year
	 * 
	 * @return String party name
	 */
	public String getParty() {
		return party;
	}

	/**
	 * Get the {@link FilesManager} with all the usefull {@link File} and
	 * {@link String} in order to acces the important files quickly.
	 * 
	 * @return The FilesManager
	 */
	public FilesManager getFilesManager() {
		return filesManager;
	}

	/**
	 * Get EagleEye's {@link LogsWriter} which contains the writers used in
	 * order to log in files
	 * 
	 * @return The LogWriter
	 */
	public LogsWriter getLogsWriter() {
		return logWriter;
	}

	/**
	 * Get the {@link ApiUpdate} in order to consult it.
	 * 
	 * @return The Updater
	 */
	public ApiUpdate getUpdater() {
		return updater;
	}

	// ----------------------Activation/Desactivation----------------------//
	@Override
	public void onEnable() {
		// Must be set first: FilesManager's static helpers read the config through getInstance()
		// during the steps below.
		instance = this;
		new Translater();

		File folder = FilesManager.PLUGIN_FOLDER;
		if (!folder.isDirectory()) {
			this.getLogger().info(Translater.translate("creaDossiers"));
			folder.mkdir();
		}
		// Any langFR.yml or langEN.yml left in the plugin folder is removed on every enable.
		File fr = new File(folder + "/langFR.yml");
		File en = new File(folder + "/langEN.yml");
		if (fr.exists())
			fr.delete();
		if (en.exists())
			en.delete();

		// Must exist before setConfig, which checks the configured unit against this manager's
		// size table.
		filesManager = new FilesManager();
		logInfoMessage(Translater.translate("creaLogs"));
		try {
			FilesManager.createLogFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Must run before the reads below. It writes the default "api-key" and "auto-updater"
		// entries, and getString would return null for a missing key.
		this.setConfig();
		try {
			logWriter = new LogsWriter();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The placeholder is the default setConfig writes. Any other value is passed to ApiUpdate
		// as a key.
		if (!getConfig().getString("api-key").equals("Put bukkit api key here if any.")) {
			updater = new ApiUpdate(40263, getConfig().getString("api-key"));
		} else {
			updater = new ApiUpdate(40263);
		}
		if (getConfig().getBoolean("auto-updater")) {
			updater.query();
			if (updater.shouldUpdate()) {
				updateAvailable = true;
				this.getLogger().info("<------[EagleEye - Update available !]------>");
				logInfoMessage(Translater.translate("nvlle version") + ": " + updater.getLatestName());
				logInfoMessage("type: " + updater.getLatestType().toUpperCase());
				this.getLogger().info(Translater.translate("Lien") + " :" + updater.getLatestLink());
				this.getLogger().info("------------------------------------------");
			} else {
				updateAvailable = false;
				logInfoMessage(Translater.translate("à jour"));
			}
		}

		// Listener and commands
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
		// isServerCommand uses List.contains, so matching is exact and case-sensitive.
		serverCommands.add("gamerule");

		this.getServer().getPluginManager().registerEvents(new PluginListener(), this);
		this.getLogger().info(Translater.translate("cmds..."));
		this.getCommand("ee-update").setExecutor(new CommandUpdate());
		this.getCommand("ee-set").setExecutor(new CommandSet());
		this.getCommand("ee-help").setExecutor(new CommandHelp());
		this.getCommand("ee-infos").setExecutor(new CommandInfos());
		this.getCommand("ee-archive").setExecutor(new CommandArchive());

		logInfoMessage("EagleEye v" + this.getDescription().getVersion() + " " + Translater.translate("activé"));

		// Calendar.MONTH is zero-based: 11 is the last month and 0 the first. After this block
		// party is always "christmas", "new year" or "none".
		Calendar cal = GregorianCalendar.getInstance();
		if (cal.get(Calendar.MONTH) == 11 && (cal.get(Calendar.DAY_OF_MONTH) == 24 || cal.get(Calendar.DAY_OF_MONTH) == 25)) {
			party = "christmas";
			this.getLogger().info("Pixelwren wish you a merry christmas !");
			this.getLogger().info("Pixelwren vous souhaite un joyeux Noel !");
		} else if (cal.get(Calendar.MONTH) == 0 && cal.get(Calendar.DAY_OF_MONTH) == 1) {
			party = "new year";
			this.getLogger().info("Pixelwren wish you a very happy new year !");
			this.getLogger().info("Pixelwren vous souhaite une tres bonne annee !");
		}
		else {
			party = "none";
		}
	}

	/**
	 * Each call reloads config.yml from disk into a new object. Changes made to it are lost unless
	 * saved, which is why setAndSave and setConfig save explicitly.
	 */
	@Override
	public YamlConfiguration getConfig() {
		return YamlConfiguration.loadConfiguration(FilesManager.CONFIG_FILE);
	}

	@Override
	public void onDisable() {
		// Shutdown EagleEye
		this.getLogger().info(Translater.translate("stopFlux"));
		// Writers are closed before any deletion below, so nothing is still writing to the files
		// being removed.
		logWriter.closeAll();
		// deleteAll takes precedence over deleteNewlogs. Both flags are static and only ever set
		// to true, so once set they stay set.
		if (deleteAll)
			deleteFiles(FilesManager.PLUGIN_FOLDER.listFiles(), true);
		else if (deleteNewlogs)
			deleteFiles(FilesManager.getNewLogs(), true);
		logInfoMessage("EagleEye " + Translater.translate("désactivé"));
	}

	/**
	 * Recursive delete. Files ending in ".jar" are kept at any depth. A folder is removed after
	 * its contents and only when deleteFolders is true; File.delete fails on a non-empty folder,
	 * so a folder still holding a jar remains.
	 */
	private void deleteFiles(File[] files, boolean deleteFolders) {
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f.listFiles(), deleteFolders);
				if (deleteFolders)
					f.delete();
			} else {
				if (!f.getName().endsWith(".jar")) {
					if (f.delete())
						logInfoMessage(f.getName() + " " + Translater.translate("supprimé"));
					else
						logInfoMessage(f.getName() + "Cannot be deleted");
				}
			}
		}
	}

	// -----------------------Misc-----------------------//
	/**
	 * Return the unique instance of EagleEye<br>
	 * Can return null.
	 * 
	 * @return The instance of EagleEye
	 */
	public static EagleEye getInstance() {
		return instance;
	}

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	/**
	 * Set and immediatly save EagleEye's config.yml<br>
	 * If configKey does not exist, EagleEye will create it !
	 * 
	 * @param configKey
	 *            The key of the config option
	 * @param keyValue
	 *            The value of the config option
	 */
	public void setAndSave(String configKey, Object keyValue) {
		YamlConfiguration config = getConfig();
		config.set(configKey, keyValue);
		saveConfig(config, FilesManager.CONFIG_FILE);
	}

	/**
	 * Set and immediatly save EagleEye's config.yml but for language config and
	 * it adapt <b>EagleEye's language</b>
	 * 
	 * @param lang
	 */
	public void setLanguage(Language lang) {
		setAndSave("lang", lang.name());
		Translater.setLang(lang);
	}

	// ----------------------"Print" methods----------------------//
	public static void sendMessage(CommandSender dest, String msg) {
		// Players get the message unchanged. Other senders, such as the console, get é, è, à, ê
		// and ô flattened to plain letters.
		if (dest instanceof Player)
			dest.sendMessage(msg);
		else
			dest.sendMessage(
					msg.replace('é', 'e').replace('è', 'e').replace('à', 'a').replace('ê', 'e').replace('ô', 'o'));
	}

	public static void sendMessage(CommandSender dest, String[] msg) {
		for (String message : msg)
			sendMessage(dest, message);
	}

	/**
	 * Only é, è and à are flattened here, fewer characters than in sendMessage. They are not regex
	 * metacharacters, so replaceAll treats them literally.
	 */
	public void logInfoMessage(String msg) {
		getLogger().info(
				msg.replaceAll("é", "e").replaceAll("è", "e").replaceAll("à", "a"));
	}

	// ----------------------Setting"Methods"----------------------//
	private void setConfig() {
		// Creates config.yml if absent, then fills in missing keys and moves values from earlier
		// key names to the current ones. The result is saved once at the end.
		if (!FilesManager.CONFIG_FILE.exists()) {
			try {
				getLogger().info(Translater.translate("creaConfig"));
				FilesManager.CONFIG_FILE.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		YamlConfiguration config = getConfig();

		// AUTO-UPDATER CONFIGS
		if (!config.contains("auto-updater")) {
			if (config.contains("check-updates")) {
				config.set("auto-updater", config.getBoolean("check-updates"));
				config.set("check-updates", null);
			} else {
				config.set("auto-updater", true);
			}
		}

		// LANGUAGE CONFIGS
		if (!config.contains("lang")) {
			if (config.contains("language")) {
				// "EN/US" becomes "EN"; any other "language" value is copied as is. The "language"
				// key is then removed.
				if (config.getString("language").equals("EN/US"))
					config.set("lang", "EN");
				else
					config.set("lang", config.getString("language"));
				config.set("language", null);
			} else {
				// With no existing setting, the JVM default locale decides: French gives FR,
				// anything else gives EN.
				String system = Locale.getDefault().getLanguage();
				String fr = Locale.FRENCH.getLanguage();
				if (system.equalsIgnoreCase(fr))
					config.set("lang", "FR");
				else
					config.set("lang", "EN");
			}
		}

		// LOGS SIZE CONFIGS
		if (!config.contains("logs size.max")) {
			// Because of isInt, a non-integer "files-maxSize" is not moved: the default of 15 is
			// used and the old key stays.
			if (config.isInt("files-maxSize")) {
				config.set("logs size.max", config.getInt("files-maxSize"));
				config.set("files-maxSize", null);
			} else {
				config.set("logs size.max", 15);
			}
		}

		if (!config.contains("logs size.unit")) {
			config.set("logs size.unit", "Kio");
		} else {
			// The unit must be an exact, case-sensitive key of the size table. Unknown units fall
			// back to "Kio", so getSize's lookup succeeds at enable time.
			if (!filesManager.getSizeUnits().containsKey(config.getString("logs size.unit"))) {
				config.set("logs size.unit", "Kio");
			}
		}

		if (config.contains("accents"))
			config.set("accents", null);

		// Bukkit API Key
		if (!config.contains("api-key"))
			config.set("api-key", "Put bukkit api key here if any.");

		saveConfig(config, FilesManager.CONFIG_FILE);
	}

	// ----------------------Utilities Methods----------------------//

	private void writeSaveError(String file, Exception e) {
		// Logs the failure, then disables this plugin.
		this.getLogger().severe("----------------------------[EagleEye - Critical Error]--------------------------");
		this.getLogger().severe("FATAL CRITICAL ERROR (IOException): can't save " + file + " !");
		this.getLogger().severe("EagleEye can't work with this error ! Please contact the author (Pixelwren)");
		this.getLogger().severe("The plugin will disable himself in order to previous a server crash or a more important bug.");
		this.getLogger().severe("----------------------------[EagleEye - Critical Error]--------------------------");
		e.printStackTrace();
		this.getServer().getPluginManager().disablePlugin(this);
	}

	/**
	 * An IOException here never propagates to the caller; writeSaveError disables the plugin
	 * instead.
	 */
	private void saveConfig(FileConfiguration config, File file) {
		try {
			config.save(file);
		} catch (IOException e) {
			writeSaveError(file.getName(), e);
		}
	}

	/**
	 * Only sets a flag. The files are deleted later, in onDisable.
	 */
	public static void deleteAllWhenDisabled() {
		deleteAll = true;
	}

	public static void deleteNewLogsWhenDisabled() {
		deleteNewlogs = true;
	}
}
