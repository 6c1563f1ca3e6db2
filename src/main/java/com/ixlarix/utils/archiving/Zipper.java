/*
 * Builds zip archives of the plugin's log folders or of all its files, reporting each step to a
 * command sender, and can then delete what was archived. Each public compress method gathers files
 * from FilesManager, stamps the archive name with the current time, calls compressFiles and, only
 * when that returns without an IOException, calls deleteFiles. compressFiles writes top-level
 * files under their normalized names and hands folders to the recursive workArchive, which shares
 * the same open ZipOutputStream.
 */
package com.ixlarix.utils.archiving;

import com.ixlarix.global.EagleEye;
import com.ixlarix.global.FilesManager;
import com.ixlarix.utils.Translater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Zipper {
	/**
	 * Receives the progress and error chat messages; set once by the constructor.
	 */
	private CommandSender sender;
	ChatColor gold = ChatColor.GOLD;
	ChatColor white = ChatColor.WHITE;
	ChatColor blue = ChatColor.BLUE;
	ChatColor red = ChatColor.RED;
	ChatColor green = ChatColor.GREEN;
	public Zipper(CommandSender p){
		this.sender = p;
	}
	
	
	public void compressOldLogs(boolean thenDelete){
		File[] oldLogs = FilesManager.getOldLogs();
		
		//Date
		Date currentDate = new Date(System.currentTimeMillis());
		// Fields are hyphen-separated and unpadded: hour 9, minute 5, second 3 print as 9-5-3.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("d-M-yy H-m-s");
		String date = simpleFormat.format(currentDate);
		
		sender.sendMessage(gold+"<-----[EagleEye - files archiver]----->");
		EagleEye.sendMessage(sender, gold+Translater.translate("Tous les fichiers contenus dans")+white+" /plugins/EagleEye/old_logs/ "+gold+Translater.translate("seront archivés dans")+white+" /plugins/EagleEye/OldLogs("+date+").zip");
		String deleteInfo = thenDelete ? Translater.translate("Les fichiers seront ensuite supprimés"):Translater.translate("Les fichiers ne seront ensuite pas supprimés");
		EagleEye.sendMessage(sender, blue+deleteInfo);
		sender.sendMessage("-----------------------------");
		// With no old logs, no archive is made; only the notice is sent.
		if(oldLogs.length <= 0){
			sender.sendMessage(red+"No file in /old_logs - Aucun fichier dans /old_logs");
		}
		else{
			try {
				// If compressFiles throws, the delete step below is skipped, so files are removed
				// only after the archive has been fully written and closed.
				this.compressFiles(oldLogs, new File(FilesManager.PLUGIN_FOLDER+"/OldLogs("+date+").zip"));
				if(thenDelete){
					EagleEye.sendMessage(sender, green+Translater.translate("Suppression des fichiers..."));
					this.deleteFiles(oldLogs, false);
				}
				EagleEye.sendMessage(sender, gold+Translater.translate("Terminé")+" !");
			} catch (IOException e) {
				sender.sendMessage(red+"ARCHIVE FAILED: IOException");
				e.printStackTrace();
			}
		}
	}
	
	public void compressNewLogs(boolean thenDelete){
		File[] newLogs = FilesManager.getNewLogs();
		
		//Date
		Date currentDate = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleFormat = new SimpleDateFormat("d-M-yy H-m-s");
		String date = simpleFormat.format(currentDate);
		
		sender.sendMessage(gold+"<-----[EagleEye - files archiver]----->");
		EagleEye.sendMessage(sender, gold+Translater.translate("Tous les fichiers contenus dans")+white+" /plugins/EagleEye/new_logs/ "+gold+Translater.translate("seront archivés dans")+white+" /plugins/EagleEye/NewLogs("+date+").zip");
		String deleteInfo = thenDelete ? Translater.translate("Les fichiers seront ensuite supprimés"):Translater.translate("Les fichiers ne seront ensuite pas supprimés");
		EagleEye.sendMessage(sender, blue+deleteInfo);
		sender.sendMessage("-----------------------------");
		if(newLogs.length <= 0){
			sender.sendMessage(red+"No file in /new_logs - Aucun fichier dans /new_logs");
		}
		else{
			try {
				this.compressFiles(newLogs, new File(FilesManager.PLUGIN_FOLDER+"/NewLogs("+date+").zip"));
				if(thenDelete){
					EagleEye.sendMessage(sender, green+Translater.translate("Suppression des fichiers..."));
					this.deleteFiles(newLogs, false);
					// deleteFiles skips any file whose parent is NEW_LOGS_FOLDER, so the loop
					// above leaves these logs in place; this call runs right after it.
					EagleEye.deleteNewLogsWhenDisabled();
				}
				EagleEye.sendMessage(sender, gold+Translater.translate("Terminé")+" !");
			} catch (IOException e) {
				sender.sendMessage(red+"ARCHIVE FAILED: IOException");
				e.printStackTrace();
			}
		}
	}
	
	
	public void compressAll(boolean thenDelete){
		File[] everyFiles = FilesManager.getEveryEagleEyeFiles();
		
		//Date
		Date currentDate = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleFormat = new SimpleDateFormat("d-M-yy H-m-s");
		String date = simpleFormat.format(currentDate);
		
		sender.sendMessage(gold+"<-----[EagleEye - files archiver]----->");
		sender.sendMessage(gold+Translater.translate("Tous les fichiers contenus dans")+white+" /plugins/EagleEye/ "+gold+Translater.translate("seront archivés dans")+white+" /plugins/EagleEye-AllFiles("+date+").zip");
		String deleteInfo = thenDelete ? Translater.translate("Les fichiers seront ensuite supprimés"):Translater.translate("Les fichiers ne seront ensuite pas supprimés");
		sender.sendMessage(blue+deleteInfo);
		sender.sendMessage("-----------------------------");
		try {
			// The name is appended to the folder path with no separator, so the archive lands
			// beside the plugin folder, as in plugins/EagleEye-AllFiles(...).zip, not inside it.
			this.compressFiles(everyFiles, new File(FilesManager.PLUGIN_FOLDER+"-AllFiles("+date+").zip"));
			if(thenDelete){
				sender.sendMessage(green+Translater.translate("Suppression des fichiers..."));
				// true also removes folders once their contents are gone, unlike the log methods.
				this.deleteFiles(everyFiles, true);
				EagleEye.deleteAllWhenDisabled();
			}
			sender.sendMessage(gold+Translater.translate("Terminé")+" !");
		} catch (IOException e) {
			sender.sendMessage(red+"ARCHIVE FAILED: IOException");
			e.printStackTrace();
		}
	}
	
	
	
	///////////////////////////////////////////////////////
	/////////////////////TOOLS///FUNCTIONS/////////////////
	///////////////////////////////////////////////////////
	private String normalize(String str){
		// Each bracket and hyphen becomes a space, keeping the length: log(1)-a.txt turns into log
		// 1  a.txt with two spaces.
		str = str.replace('(', ' ');
		str = str.replace(')', ' ');
		str = str.replace('-', ' ');
		return str;
	}
	
	/**
	 * Writes the given files into one deflate-compressed zip at destination, overwriting any file
	 * already there. Regular files become entries named only by their normalized name; folders go
	 * to workArchive. Two files with the same normalized name make putNextEntry throw a
	 * ZipException, which aborts the whole archive.
	 */
	public void compressFiles(File[] files, File destination) throws IOException {
		EagleEye.sendMessage(sender, green+Translater.translate("Création des flux..."));
		BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(destination));
		// Closing zipOut, at the end or on an error, writes the central directory and closes every
		// wrapped stream down to the file.
		try(ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new CheckedOutputStream(output, new Adler32())))){
			zipOut.setMethod(ZipOutputStream.DEFLATED);
			zipOut.setLevel(CompressionType.NIVEAU_5.niveau());
			for(File f : files){
				sender.sendMessage(green+Translater.translate("Copie de")+" "+f.getName()+" ...");
				if(!f.isDirectory()){
					try(BufferedInputStream input = new BufferedInputStream(new FileInputStream(f))){
						ZipEntry entréeZip = new ZipEntry(this.normalize(f.getName()));
						zipOut.putNextEntry(entréeZip);
						int byteRead;
						while ((byteRead = input.read()) != -1) {
							zipOut.write(byteRead);
						}
						zipOut.closeEntry();
					}
				}else{
					// Entries under this folder keep its path as written, without normalizing it.
					this.workArchive(f, zipOut);
				}
			}
			sender.sendMessage(green+Translater.translate("Fermeture des flux..."));
			sender.sendMessage(blue+Translater.translate("Sauvegarde de l'archive..."));
		}
	}
	/**
	 * Adds the files of currentFolder, then recurses into each subfolder, all on the shared
	 * stream. Entry names are currentFolder.getPath(), a slash and the normalized file name, so
	 * x-1.txt in logs/a(2) becomes logs/a(2)/x 1.txt. An empty folder adds no entry.
	 */
	protected void workArchive(File currentFolder, ZipOutputStream zipOut) throws IOException{
		/**
		 * Fonction récursive. Cela permet d'enregistrer également les fichiers dans les sous-dossiers
		 */
		ArrayList<File> sousDossiers = new ArrayList<File>();
		for(File f : currentFolder.listFiles()){
			sender.sendMessage(green+Translater.translate("Copie de")+" "+f.getName()+" ...");
			if(!f.isDirectory()){
				try(BufferedInputStream input = new BufferedInputStream(new FileInputStream(f))){
					ZipEntry entréeZip = new ZipEntry(currentFolder.getPath()+"/"+this.normalize(f.getName()));
					zipOut.putNextEntry(entréeZip);
					int byteRead;
					while ((byteRead = input.read()) != -1) {
						zipOut.write(byteRead);
					}
					zipOut.closeEntry();
				}
			}
			else{
				sousDossiers.add(f);
			}
		}
		// Subfolders wait until this folder's files are written, so a folder's files precede those
		// of its subfolders in the archive.
		for(File sousDossier : sousDossiers){
			this.workArchive(sousDossier, zipOut);
		}
	}
	/**
	 * Walks the array depth-first. Files directly inside NEW_LOGS_FOLDER and any config.yml are
	 * kept and only announced, config.yml also calling EagleEye.deleteAllWhenDisabled(); names
	 * ending in .jar are passed over silently; every other file is deleted and the outcome
	 * reported.
	 */
	public void deleteFiles(File[] files, boolean deleteFolders){
		for(File f : files){
			if(f.isDirectory()){
				this.deleteFiles(f.listFiles(), deleteFolders);
				// Runs after the contents, since File.delete removes only empty directories; a
				// folder still holding a kept file stays.
				if(deleteFolders) f.delete();
			}else{
				// Compared by exact parent File, so files in subfolders of NEW_LOGS_FOLDER do not
				// match here.
				if(f.getParentFile().equals(FilesManager.NEW_LOGS_FOLDER)){
					EagleEye.sendMessage(sender, blue+"new_logs/"+f.getName()+" "+Translater.translate("suppr + tard"));
				}
				else if(f.getName().equals("config.yml")){
					EagleEye.sendMessage(sender, blue+"config.yml "+Translater.translate("suppr + tard"));
					EagleEye.deleteAllWhenDisabled();
				}
				else if(!f.getName().endsWith(".jar")){
					if(f.delete()){
						EagleEye.sendMessage(sender, green+f.getName()+" "+Translater.translate("supprimé"));
					}else{
						sender.sendMessage(green+f.getName()+"Cannot be deleted");
					}
				}
			}
		}
	}
}
