/*
 * Holds the plugin's on-disk layout and turns log sizes into display text. Static File constants
 * fix every path under plugins/EagleEye, with current logs in new_logs and archives in old_logs,
 * and createLogFiles builds that tree. Size conversion uses the sizeUnits table, which only the
 * constructor fills, so the size methods need an instance made with new. Several methods read
 * config.yml through EagleEye.getInstance(), and EagleEye.getConfig reloads the file on each call,
 * so they depend on the plugin having been enabled.
 */
package com.ixlarix.global;

import com.ixlarix.utils.Language;
import com.ixlarix.utils.Translater;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * {@link EagleEye} usefull files and how to access them
 */
public class FilesManager {

	/**
	 * Keys are case-sensitive unit spellings: decimal ones map to powers of 1000 and binary ones
	 * to powers of 1024, e.g. "Kio" gives 1024; the largest, 1073741824, still fits in an int.
	 */
	public FilesManager() {
		sizeUnits.put("ko", 1000);
		sizeUnits.put("Ko", 1000);
		sizeUnits.put("kB", 1000);
		sizeUnits.put("KB", 1000);
		sizeUnits.put("Mo", 1000000);
		sizeUnits.put("MB", 1000000);
		sizeUnits.put("Go", 1000000000);
		sizeUnits.put("GB", 1000000000);
		sizeUnits.put("kio", 1024);
		sizeUnits.put("kiB", 1024);
		sizeUnits.put("Kio", 1024);
		sizeUnits.put("KiB", 1024);
		sizeUnits.put("Mio", 1048576);
		sizeUnits.put("MiB", 1048576);
		sizeUnits.put("Gio", 1073741824);
		sizeUnits.put("GiB", 1073741824);
	}

	/**
	 * The field initializer runs before the constructor body, so the map already exists when the
	 * puts above execute.
	 */
	private HashMap<String, Integer> sizeUnits = new HashMap<String, Integer>();

	/**
	 * Returns the field itself; EagleEye.setConfig checks "logs size.unit" against its keys and
	 * resets an unknown unit to "Kio".
	 */
	public HashMap<String, Integer> getSizeUnits() {
		return sizeUnits;
	}

	// --------CONSTANTS FILES--------//
	public static final File PLUGIN_FOLDER = new File("plugins/EagleEye");
	/**
	 * All these paths are relative to the server's working directory.
	 */
	public static final File CONFIG_FILE = new File(PLUGIN_FOLDER + "/config.yml");

	// --------CONSTANTS STRINGS--------//
	public static final String NEW_LOGS_FOLDER_NAME = PLUGIN_FOLDER + "/new_logs/";
	public static final String OLD_LOGS_FOLDER_NAME = PLUGIN_FOLDER + "/old_logs/";

	// --------CONSTANTS LOG FILES--------//
	public static final File NEW_LOGS_FOLDER = new File(NEW_LOGS_FOLDER_NAME);
	public static final File OLD_LOGS_FOLDER = new File(OLD_LOGS_FOLDER_NAME);
	public static final File PLACE_LOG = new File(NEW_LOGS_FOLDER_NAME + "place.log");
	public static final File BREAK_LOG = new File(NEW_LOGS_FOLDER_NAME + "break.log");
	public static final File USE_LOG = new File(NEW_LOGS_FOLDER_NAME + "use.log");
	public static final File CO_LOG = new File(NEW_LOGS_FOLDER_NAME + "connexions.log");
	public static final File CMD_LOG = new File(NEW_LOGS_FOLDER_NAME + "commands.log");
	public static final File CHAT_LOG = new File(NEW_LOGS_FOLDER_NAME + "chat.log");

	// --------SAVED FILES (legacy log locations)--------//
	public static final File OLD_PLACE_LOG = new File("plugins/EagleEye/place.log");
	public static final File OLD_BREAK_LOG = new File("plugins/EagleEye/break.log");
	public static final File OLD_DESTROY_LOG = new File("plugins/EagleEye/destroy.log");
	public static final File OLD_USE_LOG = new File("plugins/EagleEye/use.log");
	public static final File OLD_CO_LOG = new File("plugins/EagleEye/connexions.log");
	public static final File OLD_CMD_LOG = new File("plugins/EagleEye/commands.log");
	public static final File OLD_CHAT_LOG = new File("plugins/EagleEye/chat.log");

	// --------CONSTANTS METHODS--------//
	/**
	 * Create all EagleEye's logs files.
	 * <ul><li>If a file already exists nothing will be created but no problem will be raised.</ul>
	 * 
	 * @throws IOException
	 */
	public static void createLogFiles() throws IOException {
		// mkdir creates a single level, so this relies on PLUGIN_FOLDER already existing, which
		// EagleEye.onEnable ensures before calling here.
		if (!NEW_LOGS_FOLDER.isDirectory())
			NEW_LOGS_FOLDER.mkdir();
		if (!OLD_LOGS_FOLDER.isDirectory())
			OLD_LOGS_FOLDER.mkdir();
		// createNewFile leaves an existing file untouched, so logs keep their content across
		// restarts; an I/O error throws and skips the files after it.
		PLACE_LOG.createNewFile();
		BREAK_LOG.createNewFile();
		USE_LOG.createNewFile();
		CO_LOG.createNewFile();
		CMD_LOG.createNewFile();
		CHAT_LOG.createNewFile();
	}

	/**
	 * Get new and old logs folders
	 * 
	 * @return Array with the {@link File} object of the two folders
	 */
	public static File[] getLogsFolders() {
		return new File[] { NEW_LOGS_FOLDER, OLD_LOGS_FOLDER };
	}

	/**
	 * listFiles yields null when the folder is missing or unreadable; EagleEye.onDisable hands
	 * this result to its delete routine.
	 */
	public static File[] getNewLogs() {
		return NEW_LOGS_FOLDER.listFiles();
	}

	public static File[] getOldLogs() {
		return OLD_LOGS_FOLDER.listFiles();
	}

	/**
	 * Takes the path of the location the plugin class was loaded from; on URISyntaxException it
	 * prints the trace and returns null.
	 */
	public static File getEagleEyeJar() {
		try {
			return new File(EagleEye.getInstance().getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static File[] getEveryEagleEyeFiles() {
		// The jar entry is null whenever getEagleEyeJar fails.
		return new File[] { getEagleEyeJar(), PLUGIN_FOLDER };
	}

	/**
	 * Return a {@link File} corresponding of {@code logFile}'s equivalent in
	 * {@link #OLD_LOGS_FOLDER} folder. The returned {@link File} is not created
	 * by this method. <br>
	 * In order to prevent files overriding, if a file with {@code logFile}'s name
	 * already exists in {@link #OLD_LOGS_FOLDER} the returned {@link File} will be
	 * <b>logFileName + (logFileArchivingDate)</b>.
	 * 
	 * @param logFile
	 * @param date
	 * @return The archive file for {@code logFile}
	 */
	public static File oldFileOf(File logFile, String date) {
		// Example: archiving break.log with date D when old_logs/break.log exists gives
		// old_logs/break(D).log; the dated name is not checked again.
		File file = new File(OLD_LOGS_FOLDER + "/" + logFile.getName());
		if (file.exists()) {
			// replace strips every ".log" in the name, not only the suffix.
			String logName = logFile.getName().replace(".log", "");
			file = new File(OLD_LOGS_FOLDER + "/" + logName + "(" + date + ")" + ".log");
		}
		return file;
	}

	// --------STATIC METHODS--------//
	public static final String getSizeUnit() {
		return EagleEye.getInstance().getConfig().getString("logs size.unit");
	}

	public static final int getMaxSizeAllowed() {
		return EagleEye.getInstance().getConfig().getInt("logs size.max");
	}

	// --------NON-STATIC METHODS--------//
	public final double getSize(File logFile) {
		String maxSizeUnit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		// The unit must be a key of sizeUnits or unboxing fails. Example: 3072 bytes with "Kio"
		// gives 3072 / 1024 = 3.0.
		int unitValue = sizeUnits.get(maxSizeUnit);
		return (double) logFile.length() / unitValue;
	}

	public final String getBreakLogSize() {
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		// "###0.0#" keeps one or two decimals, e.g. 3.0 or 2.46; the separator follows the default
		// locale, so the branch below forces '.' for EN and ',' otherwise.
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(BREAK_LOG));
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	/**
	 * Same formatting as getBreakLogSize, applied to place.log.
	 */
	public final String getPlaceLogSize() {
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(PLACE_LOG));
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	/**
	 * Same formatting as getBreakLogSize, applied to chat.log.
	 */
	public final String getChatLogSize() {
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(CHAT_LOG));
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	/**
	 * Same formatting as getBreakLogSize, applied to use.log.
	 */
	public final String getUseLogSize() {
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(USE_LOG));
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	/**
	 * Same formatting as getBreakLogSize, applied to connexions.log.
	 */
	public final String getConnexionsLogSize() {
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(CO_LOG));
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	/**
	 * Same formatting as getBreakLogSize, applied to commands.log.
	 */
	public final String getCommandsLogSize() {
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(CMD_LOG));
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	public static final int getLogsNumber() {
		// Counts every entry, subfolders included; list() is null when the folder is absent, so
		// this expects createLogFiles to have run.
		return NEW_LOGS_FOLDER.list().length;
	}

	public static final int getOldLogsNumber() {
		return OLD_LOGS_FOLDER.list().length;
	}

	public final String getStringSizeOfLogsFolder() {
		double rawSize = 0;
		// Sums only top-level entries; a subfolder adds its own length, not the size of its
		// contents.
		for (File f : NEW_LOGS_FOLDER.listFiles()) {
			rawSize += f.length();
		}

		String unit;
		String size;

		DecimalFormat df = new DecimalFormat("###0.0#");
		// Picks the largest binary unit the total reaches. Example: 1572864 bytes is below
		// 1073741824 but at least 1048576, so it shows 1.5Mio; under 1024 bytes it shows raw bytes
		// with " octets".
		if (rawSize >= sizeUnits.get("Gio")) {
			unit = "Gio";
			size = df.format(rawSize / sizeUnits.get("Gio"));
		} else if (rawSize >= sizeUnits.get("Mio")) {
			unit = "Mio";
			size = df.format(rawSize / sizeUnits.get("Mio"));
		} else if (rawSize >= sizeUnits.get("Kio")) {
			unit = "Kio";
			size = df.format(rawSize / sizeUnits.get("Kio"));
		} else {
			size = df.format(rawSize);
			unit = " octets";
		}

		// The configured "logs size.unit" is ignored here; the unit is chosen from the total
		// alone.
		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}

	/**
	 * Same computation as getStringSizeOfLogsFolder, over old_logs.
	 */
	public final String getStringSizeOfOldLogsFolder() {
		double rawSize = 0;
		// A missing old_logs folder makes listFiles null and this loop throw.
		for (File f : OLD_LOGS_FOLDER.listFiles()) {
			rawSize += f.length();
		}

		String unit;
		String size;

		DecimalFormat df = new DecimalFormat("###0.0#");
		if (rawSize >= sizeUnits.get("Gio")) {
			unit = "Gio";
			size = df.format(rawSize / sizeUnits.get("Gio"));
		} else if (rawSize >= sizeUnits.get("Mio")) {
			unit = "Mio";
			size = df.format(rawSize / sizeUnits.get("Mio"));
		} else if (rawSize >= sizeUnits.get("Kio")) {
			unit = "Kio";
			size = df.format(rawSize / sizeUnits.get("Kio"));
		} else {
			size = df.format(rawSize);
			unit = " octets";
		}

		if (Translater.getLang() == Language.EN)
			return size.replace(',', '.') + unit;
		else
			return size.replace('.', ',') + unit;
	}
}
