/*
 * Holds the fixed paths of the plugin folder, config file and the new_logs and old_logs folders,
 * creates the log files, picks a non-clashing name for an archived log and reports sizes as text.
 * A single log's size uses the unit stored under logs size.unit, converted through the
 * per-instance unit map, while folder totals choose a binary unit by magnitude. Text sizes use a
 * point when Translater.getLang() returns 0 and a comma otherwise. The config readers need
 * EagleEye.getInstance() to be set.
 */
package com.ixlarix.plugin;

import com.ixlarix.utils.Translater;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class FilesManager {
	public FilesManager(){
		// Decimal units are powers of 1000 and binary units powers of 1024, each in "o" and "B"
		// spellings; only these exact keys are accepted as logs size.unit.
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
	 * Field initializers run before the constructor body, so the map exists when the puts above
	 * run; static methods cannot reach it.
	 */
	private HashMap<String, Integer> sizeUnits = new HashMap<String, Integer>();
	
	public HashMap<String, Integer> getSizeUnits(){
		return sizeUnits;
	}
	
	/**
	 * Relative paths, resolved against the server's working directory.
	 */
	public static final File PLUGIN_FOLDER = new File("plugins/EagleEye");
	public static final File CONFIG_FILE = new File(PLUGIN_FOLDER+"/config.yml");
	public static final String NEW_LOGS_FOLDER_NAME= PLUGIN_FOLDER+"/new_logs/" ;
	public static final String OLD_LOGS_FOLDER_NAME= PLUGIN_FOLDER+"/old_logs/" ;
	public static final File NEW_LOGS_FOLDER = new File(NEW_LOGS_FOLDER_NAME);
	public static final File OLD_LOGS_FOLDER = new File(OLD_LOGS_FOLDER_NAME);
	public static final File PLACE_LOG = new File(NEW_LOGS_FOLDER_NAME+"place.log");
	public static final File BREAK_LOG = new File(NEW_LOGS_FOLDER_NAME+"break.log");
	public static final File USE_LOG = new File(NEW_LOGS_FOLDER_NAME+"use.log");
	public static final File CO_LOG = new File(NEW_LOGS_FOLDER_NAME+"connexions.log");
	public static final File CMD_LOG = new File(NEW_LOGS_FOLDER_NAME+"commands.log");
	public static final File CHAT_LOG = new File(NEW_LOGS_FOLDER_NAME+"chat.log");
	public static final File OLD_PLACE_LOG = new File("plugins/EagleEye/place.log");
	public static final File OLD_BREAK_LOG = new File("plugins/EagleEye/break.log");
	public static final File OLD_DESTROY_LOG = new File("plugins/EagleEye/destroy.log");
	public static final File OLD_USE_LOG = new File("plugins/EagleEye/use.log");
	public static final File OLD_CO_LOG = new File("plugins/EagleEye/connexions.log");
	public static final File OLD_CMD_LOG = new File("plugins/EagleEye/commands.log");
	public static final File OLD_CHAT_LOG = new File("plugins/EagleEye/chat.log");
	

	/**
	 * createNewFile leaves an existing file untouched, so calling this again keeps the current
	 * logs.
	 */
	public static void createLogFiles() throws IOException{
		if(!NEW_LOGS_FOLDER.isDirectory())
			NEW_LOGS_FOLDER.mkdir();
		if(!OLD_LOGS_FOLDER.isDirectory())
			OLD_LOGS_FOLDER.mkdir();
		
		PLACE_LOG.createNewFile();
		BREAK_LOG.createNewFile();
		USE_LOG.createNewFile();
		CO_LOG.createNewFile();
		CMD_LOG.createNewFile();
		CHAT_LOG.createNewFile();
	}
	
	public static File[] getLogsFolders(){
		return new File[]{NEW_LOGS_FOLDER, OLD_LOGS_FOLDER};
	}
	
	public static File[] getNewLogs(){
		return NEW_LOGS_FOLDER.listFiles();
	}
	
	public static File[] getOldLogs(){
		return OLD_LOGS_FOLDER.listFiles();
	}
	
	/**
	 * Path of the jar or folder the plugin class was loaded from; null if that location cannot be
	 * turned into a URI.
	 */
	public static File getEagleEyeJar(){
		try {
			return new File(EagleEye.getInstance().getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static File[] getEveryEagleEyeFiles(){
		return new File[]{getEagleEyeJar(), PLUGIN_FOLDER};
	}
	
	/**
	 * Example: for break.log with date D, returns old_logs/break.log when that name is free and
	 * old_logs/break(D).log otherwise.
	 */
	public static File oldFileOf(File logFile, String date){
		File file = new File(OLD_LOGS_FOLDER+"/"+logFile.getName());
		if(file.exists()){
			String logName = logFile.getName().replace(".log", "");
			file = new File(OLD_LOGS_FOLDER+"/"+logName+"("+date+")"+".log");
		}
		return file;
	}
	
	/**
	 * Each call reloads config.yml through EagleEye.getConfig.
	 */
	public static final String getSizeUnit(){
		return EagleEye.getInstance().getConfig().getString("logs size.unit");
	}
	
	public static final int getMaxSize(){
		return EagleEye.getInstance().getConfig().getInt("logs size.max");
	}
	
	/**
	 * Byte length divided by the configured unit's value, e.g. 3072 bytes with Kio gives 3072/1024
	 * = 3.0.
	 */
	public final double getSize(File logFile){
		String maxSizeUnit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		int unitValue = sizeUnits.get(maxSizeUnit);
		double fileFormattedSize = (double) logFile.length()/unitValue;
		return fileFormattedSize;
	}
	
	public final String getStringSize(File logFile){
		String unit = EagleEye.getInstance().getConfig().getString("logs size.unit");
		// The pattern keeps one or two fraction digits, so 1.5 stays 1.5 and 2.456 becomes 2.46;
		// the separator comes from the default locale, which is why the next step replaces it.
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size = df.format(getSize(logFile));
		if(Translater.getLang() == 0)
			return size.replace(',', '.')+unit;
		else
			return size.replace('.', ',')+unit;
	}
	
	public final String getBreakLogSize(){
		return getStringSize(BREAK_LOG);
	}
	
	public final String getPlaceLogSize(){
		return getStringSize(PLACE_LOG);
	}
	
	public final String getChatLogSize(){
		return getStringSize(CHAT_LOG);
	}
	
	public final String getUseLogSize(){
		return getStringSize(USE_LOG);
	}
	
	public final String getConnexionsLogSize(){
		return getStringSize(CO_LOG);
	}
	
	public final String getCommandsLogSize(){
		return getStringSize(CMD_LOG);
	}
	
	/**
	 * Counts every entry in the folder, subfolders included.
	 */
	public static final int getLogsNumber(){
		return NEW_LOGS_FOLDER.list().length;
	}
	
	public static final int getOldLogsNumber(){
		return OLD_LOGS_FOLDER.list().length;
	}
	
	/**
	 * Sums the byte lengths of the folder's direct entries and shows them in the largest binary
	 * unit reached: 3145728 bytes is at least 1048576, so it reads 3.0Mio. Below 1024 bytes the
	 * raw count gets the unit " octets", leading space included.
	 */
	public final String getStringSizeOfLogsFolder(){
		double rawSize = 0;
		for(File f : NEW_LOGS_FOLDER.listFiles()){
			rawSize+=f.length();
		}
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size;
		String unit;
		if(rawSize >= sizeUnits.get("Gio")){
			unit = "Gio";
			size = df.format(rawSize/sizeUnits.get("Gio"));
		}
		else if(rawSize >= sizeUnits.get("Mio")){
			unit = "Mio";
			size = df.format(rawSize/sizeUnits.get("Mio"));
		}
		else if(rawSize >= sizeUnits.get("Kio")){
			unit = "Kio";
			size = df.format(rawSize/sizeUnits.get("Kio"));
		}
		else{
			size = df.format(rawSize);
			unit = " octets";
		}
		
		if(Translater.getLang() == 0)
			return size.replace(',', '.')+unit;
		else
			return size.replace('.', ',')+unit;
	}
	
	/**
	 * Same computation as getStringSizeOfLogsFolder, applied to old_logs.
	 */
	public final String getStringSizeOfOldLogsFolder(){
		double rawSize = 0;
		for(File f : OLD_LOGS_FOLDER.listFiles()){
			rawSize+=f.length();
		}
		DecimalFormat df = new DecimalFormat("###0.0#");
		String size;
		String unit;
		if(rawSize >= sizeUnits.get("Gio")){
			unit = "Gio";
			size = df.format(rawSize/sizeUnits.get("Gio"));
		}
		else if(rawSize >= sizeUnits.get("Mio")){
			unit = "Mio";
			size = df.format(rawSize/sizeUnits.get("Mio"));
		}
		else if(rawSize >= sizeUnits.get("Kio")){
			unit = "Kio";
			size = df.format(rawSize/sizeUnits.get("Kio"));
		}
		else{
			size = df.format(rawSize);
			unit = " octets";
		}
		
		if(Translater.getLang() == 0)
			return size.replace(',', '.')+unit;
		else
			return size.replace('.', ',')+unit;
	}
}
