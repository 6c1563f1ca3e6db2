package com.ixlarix.utils;

import com.ixlarix.global.EagleEye;
import com.ixlarix.global.FilesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Writes six logs, each through its own BufferedWriter opened in append mode. Every log method
 * reopens its writer if closeAll closed it and checks the size, which may purge the file. It then
 * writes one line and flushes.
 */
public final class LogsWriter {
	/**
	 * Ces attributs sont des {@link BufferedWriter}, des écrivains bufferisés
	 * sur un fichier (instance de {@link FileWriter}). Le buffer est vidé par
	 * la méthode {@link BufferedWriter#flush()}, mais il est nettement plus
	 * économique de faire appel à cette méthode que d'ouvrir un
	 * {@link FileWriter} à chaque log.
	 */
	private BufferedWriter placeLogWriter, breakLogWriter, useLogWriter,
			connectionsLogWriter, chatLogWriter, cmdLogWriter;

	/**
	 * Ces attributs sont des booléens, ils prennent
	 * {@link Boolean#TRUE}/<code>true</code> si le {@link BufferedWriter}
	 * associé a été fermé en utilisant les méthodes {@link Closeable#close()} ,
	 * <code>Closeable</code> étant l'interface
	 * java.io.Closeable.Ces variables sont implicitement définies à
	 * {@link Boolean#FALSE}/<code>false</code>.
	 */
	private boolean placeLogWriter_closed = false,
			breakLogWriter_closed = false, useLogWriter_closed = false,
			connectionsLogWriter_closed = false, chatLogWriter_closed = false,
			cmdLogWriter_closed = false;

	/**
	 * Ces attributs sont des booléens, indiquant si le fichier a un
	 * instant T est en train d'être purgé. Ces variables sont
	 * définies à {@link Boolean#FALSE}/<code>false</code>
	 */
	private boolean placeLogWriter_clearing = false, breakLogWriter_clearing = false,
			useLogWriter_clearing = false, connectionsLogWriter_clearing = false,
			chatLogWriter_clearing = false, cmdLogWriter_clearing = false;

	/**
	 * Renvoie la date actuelle
	 * 
	 * @return La date actuelle, au format String " d/M/yy | H:m:s"
	 */
	private String getDate() {
		// A new SimpleDateFormat is built on each call because instances are not safe to share
		// between threads. Fields are not zero-padded, so 9 h 7 min 3 s gives "9:7:3", and the
		// result starts with a space.
		final Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleFormat = new SimpleDateFormat(" d/M/yy | H:m:s");
		return simpleFormat.format(date);
	}

	/**
	 * Crée un nouveau LogsWriter, gestionnaire d'écriture des logs.
	 * 
	 * @throws IOException
	 *             Si une erreur a surgi lors de la migration des anciens
	 *             logs.
	 */
	public LogsWriter() throws IOException {
		// Every writer must be open before upgradeFromOldVersion runs, because it writes through
		// them. A writer whose file cannot be opened stays null, since each init only prints its
		// exception.
		initCmdLogWriter();
		initPlaceLogWriter();
		initBreakLogWriter();
		initUseLogWriter();
		initCoLogWriter();
		initChatLogWriter();
		upgradeFromOldVersion();
	}

	/**
	 * Initialise le writer des logs de placer. Normalement utilisé lorsque
	 * le {@link Writer#close()} du writer a été utilisé.
	 * 
	 * @see LogsWriter#initBreakLogWriter()
	 * @see LogsWriter#initChatLogWriter()
	 * @see LogsWriter#initCmdLogWriter()
	 * @see LogsWriter#initCoLogWriter()
	 * @see LogsWriter#initUseLogWriter()
	 */
	private void initPlaceLogWriter() {
		try {
			// Append mode keeps the existing entries. On failure the field and its closed flag keep
			// their previous values.
			placeLogWriter = new BufferedWriter(new FileWriter(
					FilesManager.PLACE_LOG, true));
			placeLogWriter_closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialise le writer des logs de casser. Normalement utilisé lorsque
	 * le {@link Writer#close()} du writer a été utilisé.
	 * 
	 * @see LogsWriter#initPlaceLogWriter()
	 * @see LogsWriter#initChatLogWriter()
	 * @see LogsWriter#initCmdLogWriter()
	 * @see LogsWriter#initCoLogWriter()
	 * @see LogsWriter#initUseLogWriter()
	 */
	private void initBreakLogWriter() {
		try {
			breakLogWriter = new BufferedWriter(new FileWriter(
					FilesManager.BREAK_LOG, true));
			breakLogWriter_closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialise le writer des logs de use. Normalement utilisé lorsque le
	 * {@link Writer#close()} du writer a été utilisé.
	 * 
	 * @see LogsWriter#initPlaceLogWriter()
	 * @see LogsWriter#initChatLogWriter()
	 * @see LogsWriter#initCmdLogWriter()
	 * @see LogsWriter#initCoLogWriter()
	 * @see LogsWriter#initBreakLogWriter()
	 */
	private void initUseLogWriter() {
		try {
			useLogWriter = new BufferedWriter(new FileWriter(
					FilesManager.USE_LOG, true));
			useLogWriter_closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialise le writer des logs de connexions. Normalement utilisé
	 * lorsque le {@link Writer#close()} du writer a été utilisé.
	 * 
	 * @see LogsWriter#initPlaceLogWriter()
	 * @see LogsWriter#initChatLogWriter()
	 * @see LogsWriter#initCmdLogWriter()
	 * @see LogsWriter#initBreakLogWriter()
	 * @see LogsWriter#initUseLogWriter()
	 */
	private void initCoLogWriter() {
		try {
			connectionsLogWriter = new BufferedWriter(new FileWriter(
					FilesManager.CO_LOG, true));
			connectionsLogWriter_closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialise le writer des logs de chat. Normalement utilisé lorsque le
	 * {@link Writer#close()} du writer a été utilisé.
	 * 
	 * @see LogsWriter#initPlaceLogWriter()
	 * @see LogsWriter#initBreakLogWriter()
	 * @see LogsWriter#initCmdLogWriter()
	 * @see LogsWriter#initCoLogWriter()
	 * @see LogsWriter#initUseLogWriter()
	 */
	private void initChatLogWriter() {
		try {
			chatLogWriter = new BufferedWriter(new FileWriter(
					FilesManager.CHAT_LOG, true));
			chatLogWriter_closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialise le writer des logs de commandes. Normalement utilisé
	 * lorsque le {@link Writer#close()} du writer a été utilisé.
	 * 
	 * @see LogsWriter#initPlaceLogWriter()
	 * @see LogsWriter#initBreakLogWriter()
	 * @see LogsWriter#initChatLogWriter()
	 * @see LogsWriter#initCoLogWriter()
	 * @see LogsWriter#initUseLogWriter()
	 */
	private void initCmdLogWriter() {
		try {
			cmdLogWriter = new BufferedWriter(new FileWriter(
					FilesManager.CMD_LOG, true));
			cmdLogWriter_closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Vérifie la taille du log et le purge s'il dépasse la taille maximale
	 * configurée.
	 * 
	 * @param logFile
	 *            Le fichier de log à examiner
	 */
	public void checkSize(final File logFile) {
		// The limit is read from the plugin configuration at every call, so a changed value
		// applies from the next log entry. It is compared in whatever unit FilesManager.getSize
		// returns.
		final int maxSizeValue = EagleEye.getInstance().getConfig()
				.getInt("logs size.max");
		// The test uses >=, so a file exactly at the configured limit is purged. It runs before
		// the new line is written, so one entry can take the file past the limit, and the next
		// call then purges it.
		if ((EagleEye.getInstance().getFilesManager().getSize(logFile) >= maxSizeValue)
				&& (!getErasingFieldOf(logFile)))
			new ClearLog(logFile).run();
	}

	/**
	 * Cette classe permet de gérer plus facilement la purge des logs. La purge
	 * est exécutée par un appel direct à {@link #run()}, dans le thread
	 * appelant.
	 * 
	 * @see Writer
	 */
	private class ClearLog extends Thread {
		File logFile;

		public ClearLog(final File log) {
			this.logFile = log;
		}

		@Override
		public void run() {
			clearLog(logFile);
		}
	}

	/**
	 * Cette méthode purge un log de toutes ses données, ne laissant que la date
	 * de purge. Une copie du log est d'abord écrite dans le fichier donné par
	 * {@link FilesManager#oldFileOf(File, String)}.
	 * 
	 * @param logFile
	 *            Le fichier log à purger
	 */
	private void clearLog(final File logFile) {
		// getDate() starts with a space, so the header reads "Log cleared on the d/M/yy | H:m:s".
		// This string is written back as the first line of the emptied log. The copy's name takes
		// the date with '-' for '/' and ':', which a file name cannot hold: "break(17-12-26 9-7-3).log".
		final String now = getDate();
		final String date = new StringBuilder("Log cleared on the").append(
				now).toString();
		File copy = FilesManager.oldFileOf(logFile, now.replaceAll("[/:]", "-").replace(" | ", " ").trim());
		// Raised before any file is opened, so checkSize skips this log while its purge is
		// running.
		setErasing(logFile, true);
		BufferedWriter copyW = null, eraser = null;
		BufferedReader reader = null;
		try {
			// The copy is opened in append mode, so a second purge that maps to the same copy file
			// adds to it instead of overwriting it.
			copyW = new BufferedWriter(new FileWriter(copy, true));
			reader = new BufferedReader(new FileReader(logFile));
			String str;
			while ((str = reader.readLine()) != null) {
				copyW.write(str);
				copyW.newLine();
				// Copying stops right after a line equal to this purge's own header, and that line
				// is still copied. A header left by an earlier purge has a different timestamp, so
				// it only matches when both purges fall in the same second.
				if (str.equals(date))
					break;
			}
			// Both streams are closed before the log is reopened below. The truncation only
			// happens once the whole copy has gone through, so an IOException while copying leaves
			// the log untouched.
			copyW.close();
			reader.close();
			// Opening with append set to false truncates the file, so afterwards it holds only the
			// header line "Log cleared on the d/M/yy | H:m:s".
			eraser = new BufferedWriter(new FileWriter(logFile, false));
			eraser.write(date);
			eraser.newLine();
			eraser.close();
		} catch (IOException e) {
			// A FileNotFoundException, for instance when the log or the copy cannot be opened, is
			// dropped with no report. The erasing flag is still reset below.
			if (!(e instanceof FileNotFoundException)) {
				final Logger log = EagleEye.getInstance().getLogger();
				log.severe("An IOException has occured while trying to purge a too big log file and to copy it");
				log.severe("Please contact PluginAuthor on dev.bukkit.org to solve the problem.");
				log.severe("Contactez PluginAuthor sur dev.bukkit.org pour r\u00e9soudre le probl\u00e9me");
				log.info("Show him these lines/Montrez-lui ces lignes:");
				log.severe(new StringBuilder("IOException pendant clearLog(")
						.append(logFile.getPath())
						.append(") \r\n")
						.append("copie de l'historique: ")
						.append(copy.getPath())
						.append("\r\n")
						.append("OS actuel: ")
						.append(System.getProperty("os.name"))
						.append(System.getProperty("os.version"))
						.append("\r\n")
						.append("JVM actuelle: ")
						.append(System.getProperty("java.version"))
						.append("\r\n")
						.append("RAM jvm utilis\u00e9e/allou\u00e9e: ")
						.append(Runtime.getRuntime().freeMemory())
						.append("/")
						.append(Runtime.getRuntime().totalMemory())
						.append(" max: ")
						.append(Runtime.getRuntime().maxMemory())
						.append("\r\n")
						.append("EagleEye v")
						.append(EagleEye.getInstance().getDescription()
								.getVersion())
						.append("\r\n")
						.append("derni\u00e9re modif: ")
						.append(FilesManager.getEagleEyeJar().lastModified())
						.append("\r\n").append("-------- Variables --------")
						.append("\r\n").append("logFile = ")
						.append(logFile.getPath()).append("\r\n")
						.append("copy = ").append(copy.getPath())
						.append("\r\n").append("copyW = ")
						.append(copyW).append("\r\n")
						.append("reader = ").append(reader)
						.append("\r\n").append("eraser = ")
						.append(eraser).toString());
				log.info("And these lines/Et ces lignes:");
				e.printStackTrace();
			}
		}
		// Reached after a success and after any caught IOException, so the next oversized check
		// can purge this log again.
		setErasing(logFile, false);
	}

	/**
	 * Si l'EagleEye précedent était utilisé, permet de passer à la nouvelle
	 * version sans perdre les logs, en recopiant les OLD_*_LOG dans les
	 * fichiers de log actuels puis en les supprimant.
	 * 
	 * @throws IOException
	 *             Si une erreur d'entrée/sotie est survenue
	 */
	public void upgradeFromOldVersion() throws IOException {
		// Each OLD_* file is read line by line and appended through the already open writer. The
		// writer is then flushed, and the old file is deleted only once it has been fully copied.
		// An IOException leaves the constructor and the old file stays in place. readLine drops
		// the original line terminators and newLine writes the platform separator.
		if (FilesManager.OLD_BREAK_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_BREAK_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				breakLogWriter.write(str);
				breakLogWriter.newLine();
			}
			breakLogWriter.flush();
			reader.close();
			FilesManager.OLD_BREAK_LOG.delete();
		}
		// OLD_DESTROY_LOG also goes into the break log, after the content of OLD_BREAK_LOG.
		if (FilesManager.OLD_DESTROY_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_DESTROY_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				breakLogWriter.write(str);
				breakLogWriter.newLine();
			}
			breakLogWriter.flush();
			reader.close();
			FilesManager.OLD_DESTROY_LOG.delete();
		}
		if (FilesManager.OLD_PLACE_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_PLACE_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				placeLogWriter.write(str);
				placeLogWriter.newLine();
			}
			placeLogWriter.flush();
			reader.close();
			FilesManager.OLD_PLACE_LOG.delete();
		}
		if (FilesManager.OLD_CHAT_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_CHAT_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				chatLogWriter.write(str);
				chatLogWriter.newLine();
			}
			chatLogWriter.flush();
			reader.close();
			FilesManager.OLD_CHAT_LOG.delete();
		}
		if (FilesManager.OLD_CMD_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_CMD_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				cmdLogWriter.write(str);
				cmdLogWriter.newLine();
			}
			cmdLogWriter.flush();
			reader.close();
			FilesManager.OLD_CMD_LOG.delete();
		}
		if (FilesManager.OLD_CO_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_CO_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				connectionsLogWriter.write(str);
				connectionsLogWriter.newLine();
			}
			connectionsLogWriter.flush();
			reader.close();
			FilesManager.OLD_CO_LOG.delete();
		}
		if (FilesManager.OLD_USE_LOG.exists()) {
			BufferedReader reader = new BufferedReader(new FileReader(
					FilesManager.OLD_USE_LOG));
			String str;
			while ((str = reader.readLine()) != null) {
				useLogWriter.write(str);
				useLogWriter.newLine();
			}
			useLogWriter.flush();
			reader.close();
			FilesManager.OLD_USE_LOG.delete();
		}
	}

	/**
	 * Ferme tous les fichiers actuellement ouverts.
	 */
	public void closeAll() {
		// Each writer is closed in its own try, so one failing close does not stop the others. A
		// closed flag is set only when its close succeeded, and the log methods reopen that writer
		// on their next call.
		try {
			placeLogWriter.close();
			placeLogWriter_closed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			breakLogWriter.close();
			breakLogWriter_closed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			useLogWriter.close();
			useLogWriter_closed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			connectionsLogWriter.close();
			connectionsLogWriter_closed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			chatLogWriter.close();
			chatLogWriter_closed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			cmdLogWriter.close();
			cmdLogWriter_closed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renvoie le {@link BufferedWriter} du fichier renseigné (doit être
	 * l'instance de l'un des fichiers de log de FilesManager
	 * 
	 * @param logFile
	 *            Le fichier de log à query
	 * @return Le {@link BufferedWriter} lié au fichier de log
	 * @throws IllegalArgumentException
	 *             Si le fichier de log n'est pas valide
	 */
	public BufferedWriter getWriterOf(final File logFile) {
		// File.equals compares abstract pathnames. A File that names the same log through another
		// path form, such as a relative one, does not match and raises IllegalArgumentException.
		if (logFile.equals(FilesManager.BREAK_LOG))
			return breakLogWriter;
		else if (logFile.equals(FilesManager.PLACE_LOG))
			return placeLogWriter;
		else if (logFile.equals(FilesManager.USE_LOG))
			return useLogWriter;
		else if (logFile.equals(FilesManager.CO_LOG))
			return connectionsLogWriter;
		else if (logFile.equals(FilesManager.CHAT_LOG))
			return chatLogWriter;
		else if (logFile.equals(FilesManager.CMD_LOG))
			return cmdLogWriter;
		else
			throw new IllegalArgumentException("Invalid log file !");
	}

	/**
	 * Renvoie le {@link File} du writer donné.
	 * 
	 * @param writer
	 *            Le writer à examiner
	 * @return Le fichier de log correspodant à ce writer
	 * @throws IllegalArgumentException
	 *             Si le writer donné n'est pas valide
	 */
	public File getFileOf(final BufferedWriter writer) {
		// BufferedWriter does not override equals, so this is an identity test. Only the instance
		// held right now matches, and a writer replaced by a reopen no longer does.
		if (writer.equals(breakLogWriter))
			return FilesManager.BREAK_LOG;
		else if (writer.equals(placeLogWriter))
			return FilesManager.PLACE_LOG;
		else if (writer.equals(useLogWriter))
			return FilesManager.USE_LOG;
		else if (writer.equals(connectionsLogWriter))
			return FilesManager.CO_LOG;
		else if (writer.equals(chatLogWriter))
			return FilesManager.CHAT_LOG;
		else if (writer.equals(cmdLogWriter))
			return FilesManager.CMD_LOG;
		else
			throw new IllegalArgumentException("Invalid log writer !");
	}

	/**
	 * Déclare le log donné comme étant en train d'être purgé (ou non).
	 * 
	 * @param logFile
	 *            Le fichier de log
	 * @param value
	 *            True s'il est en état d'être purgé, false si l'opération de
	 *            ménage est terminée
	 * @throws IllegalArgumentException
	 *             Si le fichier donné n'est pas valide
	 */
	public void setErasing(final File logFile, final boolean value) {
		if (logFile.equals(FilesManager.BREAK_LOG))
			breakLogWriter_clearing = value;
		else if (logFile.equals(FilesManager.PLACE_LOG))
			placeLogWriter_clearing = value;
		else if (logFile.equals(FilesManager.USE_LOG))
			useLogWriter_clearing = value;
		else if (logFile.equals(FilesManager.CO_LOG))
			connectionsLogWriter_clearing = value;
		else if (logFile.equals(FilesManager.CHAT_LOG))
			chatLogWriter_clearing = value;
		else if (logFile.equals(FilesManager.CMD_LOG))
			cmdLogWriter_clearing = value;
		else
			throw new IllegalArgumentException("Invalid log file !");
	}

	/**
	 * Renvoie le boolean d'activation de purge du fichier de log. S'il est en
	 * train d'être purgé (true), aucune nouvelle purge n'est lancée.
	 * 
	 * @param logFile
	 *            Le fichier de log à examiner
	 * @return true s'il est en train d'être purgé, false sinon
	 * @throws IllegalArgumentException
	 *             Si le fichier donné n'est pas valide
	 */
	public boolean getErasingFieldOf(final File logFile) {
		if (logFile.equals(FilesManager.BREAK_LOG))
			return breakLogWriter_clearing;
		else if (logFile.equals(FilesManager.PLACE_LOG))
			return placeLogWriter_clearing;
		else if (logFile.equals(FilesManager.USE_LOG))
			return useLogWriter_clearing;
		else if (logFile.equals(FilesManager.CO_LOG))
			return connectionsLogWriter_clearing;
		else if (logFile.equals(FilesManager.CHAT_LOG))
			return chatLogWriter_clearing;
		else if (logFile.equals(FilesManager.CMD_LOG))
			return cmdLogWriter_clearing;
		else
			throw new IllegalArgumentException("Invalid log file !");
	}

	/**
	 * Enregistre le placement du bloc donné.
	 * 
	 * @param when
	 *            L'heure où le bloc a été placé
	 * @param who
	 *            Le joueur ayant placé le bloc
	 * @param from
	 *            Son emplacement lors du placement
	 * @param what
	 *            Le bloc placé (en String)
	 * @param where
	 *            Son emplacement réel
	 */
	public void logBlockPlacement(final String when, final String who,
			final String from, final String what, final String where) {
		// After closeAll, the first entry reopens this writer in append mode before writing.
		if (placeLogWriter_closed)
			initPlaceLogWriter();
		final File log = FilesManager.PLACE_LOG;
		checkSize(log);
		try {
			// Parts are joined with no separator where none is appended, so when, who and from run
			// together. For example, who "p1" and from "(1, 64, -3)" give "p1(1, 64, -3) ...". The
			// fixed phrases go through Translater.translate.
			final String str = new StringBuilder(String.valueOf(when)).append(who)
					.append(from).append(" ").append(Translater.translate("a placé")).append(" ")
					.append(what).append(" ").append(Translater.translate("é")).append(" ")
					.append(where).toString();
			placeLogWriter.write(str);
			placeLogWriter.newLine();
			// Flushing after every line keeps the file complete if the server stops without
			// closeAll. Between calls the buffer never holds a pending entry.
			placeLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre la destruction/casse du bloc donné
	 * 
	 * @param when
	 *            L'heure où le bloc a été cassé
	 * @param who
	 *            Le joueur ayant cassé le bloc
	 * @param from
	 *            Son emplacement lors de la destruction
	 * @param what
	 *            Le bloc cassé (en String)
	 * @param tool
	 *            Le type de l'outil utilisé
	 * @param where
	 *            Son emplacement réél
	 */
	public void logBlockDestruction(final String when, final String who,
			final String from, final String what, final String tool,
			final String where) {
		if (breakLogWriter_closed)
			initBreakLogWriter();
		final File log = FilesManager.BREAK_LOG;
		checkSize(log);
		try {
			final String str = new StringBuilder(String.valueOf(when)).append(who)
					.append(from).append(" ").append(Translater.translate("a cassé")).append(" ")
					.append(what).append(" ").append(Translater.translate("avec")).append(" ")
					.append(tool).append(" ").append(Translater.translate("é")).append(" ")
					.append(where).toString();
			breakLogWriter.write(str);
			breakLogWriter.newLine();
			breakLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre l'utilisation de l'objet donné
	 * 
	 * @param when
	 *            La date et heure d'utilisation
	 * @param who
	 *            Le joueur qui a utilisé l'objet
	 * @param from
	 *            La position lors de l'utilisation
	 * @param what
	 *            L'objet (en String) utilisé
	 * @param where
	 *            Sa position réelle
	 */
	public void logUse(final String when, final String who,
			final String from, final String what, final String where) {
		if (useLogWriter_closed)
			initUseLogWriter();
		final File log = FilesManager.USE_LOG;
		checkSize(log);
		try {
			final String str = new StringBuilder(String.valueOf(when)).append(who)
					.append(from).append(" ").append(Translater.translate("a utilisé")).append(" ")
					.append(what).append(" ").append(Translater.translate("é")).append(" ")
					.append(where).toString();
			useLogWriter.write(str);
			useLogWriter.newLine();
			useLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre la connexion du joueur
	 * 
	 * @param when
	 *            Heure et date de connexion
	 * @param who
	 *            Le joueur s'étant connecté
	 * @param IP
	 *            L'adresse IP du joueur
	 * @param world
	 *            Le {@link World} rejoint
	 */
	public void logConnection(final String when, final String who,
			final String IP, final String world) {
		if (connectionsLogWriter_closed)
			initCoLogWriter();
		final File log = FilesManager.CO_LOG;
		checkSize(log);
		try {
			final String str = new StringBuilder(String.valueOf(when)).append(who)
					.append(" ").append(Translater.translate("s'est connecté")).append(" ")
					.append(Translater.translate("avec l'IP")).append(" ").append(IP).append(" ")
					.append(Translater.translate("dans")).append(" ").append(world).toString();
			connectionsLogWriter.write(str);
			connectionsLogWriter.newLine();
			connectionsLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre la déconnexion du joueur
	 * 
	 * @param when
	 *            Heure et date de déconnexion
	 * @param who
	 *            Le joueur s'étant déconnecté
	 * @param IP
	 *            L'adresse IP du joueur
	 * @param world
	 *            Le {@link World} quitté
	 */
	public void logDisconnection(final String when, final String who,
			final String IP, final String world) {
		if (connectionsLogWriter_closed)
			initCoLogWriter();
		final File log = FilesManager.CO_LOG;
		checkSize(log);
		try {
			final String str = new StringBuilder(String.valueOf(when)).append(who)
					.append(" ").append(Translater.translate("s'est déconnecté"))
					.append(" ").append(Translater.translate("avec l'IP")).append(" ").append(IP)
					.append(" ").append(Translater.translate("depuis"))
					.append(" ").append(world).toString();
			connectionsLogWriter.write(str);
			connectionsLogWriter.newLine();
			connectionsLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre le kick du joueur
	 * 
	 * @param when
	 *            Heure et date de kick
	 * @param who
	 *            Le joueur kické
	 * @param IP
	 *            L'adresse IP du joueur
	 * @param world
	 *            Le {@link World} quitté
	 */
	public void logKick(final String when, final String who,
			final String IP, final String world) {
		if (connectionsLogWriter_closed)
			initCoLogWriter();
		final File log = FilesManager.CO_LOG;
		checkSize(log);
		try {
			final String str = new StringBuilder(String.valueOf(when)).append(who)
					.append(" ").append(Translater.translate("a été expulsé"))
					.append(" ").append(Translater.translate("avec l'IP")).append(" ").append(IP)
					.append(" ").append(Translater.translate("depuis"))
					.append(" ").append(world).toString();
			connectionsLogWriter.write(str);
			connectionsLogWriter.newLine();
			connectionsLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre l'exécution d'une commande par le joueur
	 * 
	 * @param when
	 *            Heure d'exécution
	 * @param who
	 *            Le joueur qui a execue la commande
	 * @param cmd
	 *            La commande exécutée, en String
	 * @param plugin
	 *            Le plugin, si la commande en a un
	 */
	public void logPlayerCommandExecution(final String when,
			final String who, String cmd, final String plugin) {
		if (cmdLogWriter_closed)
			initCmdLogWriter();
		File log = FilesManager.CMD_LOG;
		checkSize(log);
		// A command without a leading slash gets one, so "home" becomes "/home". cmd must not be
		// null.
		if (!cmd.startsWith("/"))
			cmd = new StringBuilder("/").append(cmd).toString();
		String str = null;
		// plugin must not be null. "|server|" and "|mistake|" are marker values, and any other
		// value is logged as the plugin name. The mistake form uses ":" without the surrounding
		// spaces the other two forms have.
		if (plugin.equals("|server|"))
			str = new StringBuilder(String.valueOf(when)).append(who)
					.append("(Server command)").append(" : ").append(cmd)
					.toString();
		else if (plugin.equals("|mistake|"))
			str = new StringBuilder(String.valueOf(when)).append(who)
					.append("(Unknown command: mistake)").append(":")
					.append(cmd).toString();
		else
			str = new StringBuilder(String.valueOf(when)).append(who)
					.append("(Plugin ").append(plugin).append(")")
					.append(" : ").append(cmd).toString();
		// Only IOException is caught here, unlike in the block, use and chat methods, so a runtime
		// failure reaches the caller.
		try {
			cmdLogWriter.write(str);
			cmdLogWriter.newLine();
			cmdLogWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre l'exécution d'une commande par la console
	 * 
	 * @param when
	 *            Heure d'exécution
	 * @param cmd
	 *            La commande exécutée, en String
	 * @param plugin
	 *            Le plugin, si la commande en a un
	 */
	public void logConsoleCommandExecution(final String when, final String cmd,
			final String plugin) {
		if (cmdLogWriter_closed)
			initCmdLogWriter();
		final File log = FilesManager.CMD_LOG;
		checkSize(log);
		String str = "";
		// Console entries use "|SERVER_CONSOLE|" in place of a player name. Unlike player
		// commands, they get no slash added, and plugin must not be null.
		if (plugin.equals("|server|"))
			str = new StringBuilder(String.valueOf(when))
					.append("|SERVER_CONSOLE|").append("(Server command)")
					.append(" : ").append(cmd).toString();
		else if (plugin.equals("|mistake|"))
			str = new StringBuilder(String.valueOf(when))
					.append("|SERVER_CONSOLE|")
					.append("(Unknown command: mistake)").append(":")
					.append(cmd).toString();
		else
			str = new StringBuilder(String.valueOf(when))
					.append("|SERVER_CONSOLE|").append("(Plugin ")
					.append(plugin).append(")").append(" : ").append(cmd)
					.toString();
		try {
			cmdLogWriter.write(str);
			cmdLogWriter.newLine();
			cmdLogWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre le message posté par le joueur dans le chat
	 * 
	 * @param when
	 *            Heure et date de post
	 * @param who
	 *            Le joueur écrivant le message
	 * @param msg
	 *            Le message correspondant (peut être formaté)
	 * @param modified
	 *            Si le message a été modifié par un plugin
	 */
	public void logPlayerChat(final String when, final String who,
			final String msg, final boolean modified) {
		if (chatLogWriter_closed)
			initChatLogWriter();
		File log = FilesManager.CHAT_LOG;
		checkSize(log);
		String str;
		// The modified flag selects the tag written between the name and the text: "( modified ) :
		// " or "( real ) : ".
		if (modified)
			str = new StringBuilder(String.valueOf(when)).append(who)
					.append("( modified ) : ").append(msg).toString();
		else
			str = new StringBuilder(String.valueOf(when)).append(who)
					.append("( real ) : ").append(msg).toString();
		try {
			chatLogWriter.write(str);
			chatLogWriter.newLine();
			chatLogWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enregistre le placement du bloc donné par les arguments donnés
	 * 
	 * @param when
	 *            La date et heure de pose du bloc
	 * @param player
	 *            Le {@link Player} ayant posé le bloc
	 * @param block
	 *            Le {@link Block} posé
	 * @param world
	 *            Le {@link World} où a été posé le bloc
	 * @see LogsWriter#logBlockPlacement(String, String, String, String, String)
	 * @see Block
	 */
	public void logBlockPlacement(final String when, final Player player,
			final Block block, final World world) {
		final String who = player.getName();
		final String what = block.getType().toString();
		final Location bLoc = block.getLocation();
		final String worldName = world.getName();
		final Location location = player.getLocation();
		// getBlockX and its siblings floor the coordinate, so a player at x = -0.5 is logged at
		// -1. The player's position goes in parentheses. The block's position uses X:, Y:, Z:
		// labels followed by the world name.
		final String from = new StringBuilder("(")
				.append(location.getBlockX()).append(", ")
				.append(location.getBlockY()).append(", ")
				.append(location.getBlockZ()).append(")").toString();
		final String xyz = new StringBuilder("X:")
				.append(bLoc.getBlockX()).append(", Y:")
				.append(bLoc.getBlockY()).append(", Z:")
				.append(bLoc.getBlockZ()).toString();
		final String where = new StringBuilder(xyz).append(" (in ")
				.append(worldName).append(")").toString();
		logBlockPlacement(when, who, from, what, where);
	}

	/**
	 * Enregistre la casse du bloc par les arguments donnés
	 * 
	 * @param when
	 *            La date et heure de casse du bloc
	 * @param player
	 *            Le {@link Player} ayant cassé le bloc
	 * @param block
	 *            Le {@link Block} cassé
	 * @param used_tool
	 *            L'outil ({@link ItemStack}) utilisé, null pour être
	 *            remplacé par « his/her hand »
	 * @param world
	 *            Le {@link World} où a été cassé le bloc
	 * @see LogsWriter#logBlockDestruction(String, String, String, String, String,
	 *      String)
	 * @see Block
	 * @see Player
	 * @see ItemStack
	 * @see World
	 */
	public void logBlockDestruction(final String when, final Player player,
			final Block block, final ItemStack used_tool, final World world) {
		final String who = player.getName();
		final String what = block.getType().toString();
		final String worldName = world.getName();
		final Location bLoc = block.getLocation();
		final Location location = player.getLocation();
		final String from = new StringBuilder("(")
				.append(location.getBlockX()).append(", ")
				.append(location.getBlockY()).append(", ")
				.append(location.getBlockZ()).append(")").toString();
		final String xyz = new StringBuilder("X:")
				.append(bLoc.getBlockX()).append(", Y:")
				.append(bLoc.getBlockY()).append(", Z:")
				.append(bLoc.getBlockZ()).toString();
		final String where = new StringBuilder(xyz).append(" (in ")
				.append(worldName).append(")").toString();
		final String tool;
		// A null stack and an empty hand (AIR) both log as "his/her hand". Otherwise the stack's
		// material name is used.
		if ((used_tool == null) || (used_tool.getType() == Material.AIR))
			tool = "his/her hand";
		else
			tool = used_tool.getType().toString();
		logBlockDestruction(when, who, from, what, tool, where);
	}

	/**
	 * Enregistre la casse du bloc par les arguments donnés
	 * 
	 * @param when
	 *            La date et heure de casse du bloc
	 * @param player
	 *            Le {@link Player} ayant cassé le bloc
	 * @param block
	 *            Le {@link Block} cassé
	 * @param used_tool
	 *            L'outil ({@link Material}) utilisé, null pour être
	 *            remplacé par « his/her hand »
	 * @param world
	 *            Le {@link World} où a été cassé le bloc
	 * @see LogsWriter#logBlockDestruction(String, String, String, String, String,
	 *      String)
	 * @see Block
	 * @see Player
	 * @see Material
	 * @see World
	 */
	public void logBlockDestruction(final String when, final Player player,
			final Block block, final Material used_tool, final World world) {
		final String who = player.getName();
		final String what = block.getType().toString();
		final String worldName = world.getName();
		final Location bLoc = block.getLocation();
		final Location location = player.getLocation();
		final String from = new StringBuilder("(")
				.append(location.getBlockX()).append(", ")
				.append(location.getBlockY()).append(", ")
				.append(location.getBlockZ()).append(")").toString();
		final String xyz = new StringBuilder("X:")
				.append(bLoc.getBlockX()).append(", Y:")
				.append(bLoc.getBlockY()).append(", Z:")
				.append(bLoc.getBlockZ()).toString();
		final String where = new StringBuilder(xyz).append(" (in ")
				.append(worldName).append(")").toString();
		final String tool;
		// Same rule as the ItemStack overload, applied to the Material itself.
		if ((used_tool == null) || (used_tool == Material.AIR))
			tool = "his/her hand";
		else
			tool = used_tool.toString();
		logBlockDestruction(when, who, from, what, tool, where);
	}

	/**
	 * Enregistre l'utilisation du bloc donné
	 * 
	 * @param when
	 *            La date et l'heure d'utilisation
	 * @param player
	 *            Le {@link Player} ayant utilisé le {@link Block}
	 * @param block
	 *            Le bloc utilisé (quasi-exclusivement: coffres, portes,
	 *            boutons, leviers...)
	 * @param world
	 *            Le {@link World} où est situé le {@link Block} utilisé
	 * @see Block
	 * @see Player
	 */
	public void logBlockUse(final String when, final Player player,
			final Block block, final World world) {
		final String who = player.getName();
		final String what = block.getType().toString();
		final String worldName = world.getName();
		final Location player_loc = player.getLocation();
		final Location click_loc = block.getLocation();
		final String from = new StringBuilder("(")
				.append(player_loc.getBlockX()).append(", ")
				.append(player_loc.getBlockY()).append(", ")
				.append(player_loc.getBlockZ()).append(")").toString();
		final String xyz = new StringBuilder("X:")
				.append(click_loc.getBlockX()).append(", Y:")
				.append(click_loc.getBlockY()).append(", Z:")
				.append(click_loc.getBlockZ()).toString();
		final String where = new StringBuilder(xyz).append(" (in ")
				.append(worldName).append(")").toString();
		// Block use and item use share the use log and the same line format.
		logUse(when, who, from, what, where);
	}

	/**
	 * Enregistre l'utilisation de l'item donné
	 * 
	 * @param when
	 *            La date et l'heure d'utilisation
	 * @param player
	 *            Le {@link Player} ayant utilisé l'item
	 * @param item
	 *            L'objet utilisé
	 * @param click_loc
	 *            Le {@link Location} du click droit
	 * @param world
	 *            Le {@link World} où a été clické
	 * @see ItemStack
	 * @see String
	 */
	public void logItemUse(final String when, final Player player,
			final ItemStack item, final Location click_loc, final World world) {
		final String who = player.getName();
		final String what = item.getType().toString();
		final String worldName = world.getName();
		final Location player_loc = player.getLocation();
		final String from = new StringBuilder("(")
				.append(player_loc.getBlockX()).append(", ")
				.append(player_loc.getBlockY()).append(", ")
				.append(player_loc.getBlockZ()).append(")").toString();
		// The target position comes from click_loc rather than from a block, so it is whatever
		// location the caller passes.
		final String xyz = new StringBuilder("X:")
				.append(click_loc.getBlockX()).append(", Y:")
				.append(click_loc.getBlockY()).append(", Z:")
				.append(click_loc.getBlockZ()).toString();
		final String where = new StringBuilder(xyz).append(" (in ")
				.append(worldName).append(")").toString();
		logUse(when, who, from, what, where);
	}

	/**
	 * Effectue un appel à la méthode :
	 * {@link LogsWriter#logPlayerChat(String, String, String, boolean)}
	 * surchargée, avec les même arguments.
	 * 
	 * @see LogsWriter#logPlayerChat(String, String, String, boolean)
	 * @see Player
	 */
	public void logPlayerChat(final String when, final Player player,
			final String msg, final boolean modified) {
		final String who = player.getName();
		logPlayerChat(when, who, msg, modified);
	}

	/**
	 * Effectue un appel à la méthode :
	 * {@link LogsWriter#logConnection(String, String, String, String)}
	 * surchargée, avec les même arguments.
	 * 
	 * @see Player
	 * @see World
	 * @see LogsWriter#logConnection(String, String, String, String)
	 */
	public void logConnection(final String when, final Player who,
			final World world) {
		// InetSocketAddress.toString() includes the port after a colon, so the logged IP carries
		// it too.
		final String IP = who.getAddress().toString();
		logConnection(when, who.getName(), IP, world.getName());
	}

	/**
	 * Effectue un appel à la méthode :
	 * {@link LogsWriter#logDisconnection(String, String, String, String)}
	 * surchargée, avec les même arguments.
	 * 
	 * @see Player
	 * @see World
	 * @see LogsWriter#logDisconnection(String, String, String, String)
	 */
	public void logDisconnection(final String when, final Player who,
			final World world) {
		final String IP = who.getAddress().toString();
		logDisconnection(when, who.getName(), IP, world.getName());
	}

	/**
	 * Effectue un appel à la méthode :
	 * {@link LogsWriter#logKick(String, String, String, String)}
	 * surchargée, avec les même arguments.
	 * 
	 * @see Player
	 * @see World
	 * @see LogsWriter#logKick(String, String, String, String)
	 */
	public void logKick(final String when, final Player who,
			final World world) {
		final String IP = who.getAddress().toString();
		logKick(when, who.getName(), IP, world.getName());
	}
}
