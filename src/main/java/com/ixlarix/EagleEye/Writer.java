/*
 * Appends timestamped text lines to log files under plugins/EagleEye and rolls a file into
 * old_logs once it grows past 5.5 KiB. The time fields are read once when the object is built and
 * reused both by date and by the archive name in clear. Each log method checks its target file's
 * size, calls clear if needed, then opens the file in append mode, writes one line between
 * newlines and closes it. I/O errors are printed and dropped.
 */
package com.IxlaRix.EagleEye;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Writer{

	//Heure
	Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	/**
	 * Parts are unpadded, so hour 3, minute 7, second 9 print as 3:7'9.
	 */
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	int minute = calendar.get(Calendar.MINUTE);
	int second = calendar.get(Calendar.SECOND);
	int day = calendar.get(Calendar.DAY_OF_MONTH);

	/**
	 * Calendar months start at 0, so one is added and January prints as 1.
	 */
	int mois = calendar.get(Calendar.MONTH) + 1;

	String date = "[" + year + "/" + mois + "/" + day + " | " + hour + ":" + minute + "'" + second + "] " ;


	//Methode d'écriture
	public void LogInteraction(Player joueur, String action, Block objet, String location){
		File fichier = new File("plugins/EagleEye/" + action + ".log"); 

		// 5.5 KiB is 5632 bytes, so a file rolls once it exceeds that; a missing file has length
		// 0. Rolling runs before the append, so the new line starts the emptied file, and the
		// fixed name passed matches the target only when action is "place".
		if(fichier.length()/1024.0 > 5.5)
			this.clear("place.log");  


		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fichier, true));

			bw.newLine();
			// Pieces are joined with no added spaces, so the player's and block's toString run
			// straight into the surrounding words.
			bw.write(date + joueur + "has " + action + "ed" + objet + " at " + location);
			bw.newLine();

			bw.close(); 
		} catch (IOException ioe){ioe.printStackTrace();} 
	}


	public void LogInteraction(Player joueur, String action, Block objet, String outil, String location){
		File fichier = new File("plugins/EagleEye/" + action + ".log"); 

		if(fichier.length()/1024.0 > 5.5)
			this.clear("destroy.log");  


		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fichier, true));

			bw.newLine();
			// action only chooses the file name; the text always says breaked.
			bw.write(date + joueur + "has breaked" + objet + "with" + outil + " at " + location);
			bw.newLine();

			bw.close(); 
		} catch (IOException ioe){ioe.printStackTrace();} 
	}

	public void LogInteraction(Player joueur, String action, ItemStack objet, String location){
		File fichier = new File("plugins/EagleEye/" + action + ".log"); 

		if(fichier.length()/1024.0 > 5.5)
			this.clear("use.log");  

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fichier, true));

			bw.newLine();
			bw.write(date + joueur + "has used" + objet + " at " + location);
			bw.newLine();

			bw.close(); 
		} catch (IOException ioe){ioe.printStackTrace();}
	}

	public void LogConnexionEvent(Player joueur, String action, String IP, String monde){
		File fichier = new File("plugins/EagleEye/connexions.log");  

		if(fichier.length()/1024.0 > 5.5)
			this.clear("connexions.log");  

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fichier, true));
			// A null world selects the short form, action then IP; otherwise it writes the IP, the
			// action, then in and the world.
			if(monde == null){
				bw.newLine();	
				bw.write(date + joueur + " " + action + " " + IP); 
			} else {
				bw.newLine();	
				bw.write(date + joueur + " " + IP + " " + action + " in " + monde);            
			}
			bw.newLine();
			bw.close(); 
		} catch (IOException ioe){ioe.printStackTrace();}
	}

	public void LogChatRelativeAction(Player joueur, String monde, String message){
		File fichier = new File("plugins/EagleEye/chat.log");   

		if(fichier.length()/1024.0 > 5.5)
			this.clear("chat.log");   

		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fichier, true));

			bw.newLine();
			bw.write(date + joueur + monde + ": " + message);
			bw.newLine();
			bw.close(); 
		} catch (IOException ioe){ioe.printStackTrace();}

	}

	//Nettoyé un fichier si il est trop gros
	public void clear(String fichier){
		// The name joins month, day, hour and minute, e.g. 1-5(37)-chat.log. A second rollover
		// with the same name appends to the same archive.
		File old = new File("plugins/EagleEye/old_logs/" + mois + "-" + day + "(" + hour + minute + ")-" + fichier);

		// Each original line is copied between newlines into the archive, which is opened in
		// append mode.
		try(BufferedReader br = new BufferedReader(new FileReader("plugins/EagleEye/" + fichier));
			BufferedWriter bw = new BufferedWriter(new FileWriter(old, true))){
			String line = null;

			while ((line = br.readLine()) != null) {  
				bw.newLine();
				bw.write(line);
				bw.newLine();
			}
			bw.close();
			br.close();
			// The live file is truncated only after the copy completes; if reading or writing
			// throws, it is left as it was.
			FileWriter fw = new FileWriter("plugins/EagleEye/" + fichier, false);
			fw.write("");//On efface le fichier apres l'avoir recopié
			fw.close();
		} catch(FileNotFoundException fnfe){fnfe.printStackTrace();}
		catch(IOException ioe){ioe.printStackTrace();}
	}
}
