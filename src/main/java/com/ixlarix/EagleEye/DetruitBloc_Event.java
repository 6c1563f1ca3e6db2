package com.IxlaRix.EagleEye;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

//utilise les évènements du joueur qui détruit un block

public class DetruitBloc_Event implements Listener{
    public DetruitBloc_Event(EagleEye instance) {
    }
    Reglages_Config r = new Reglages_Config();
    
    @EventHandler(priority = EventPriority.NORMAL)
       //récupère les données du block détruit
        public void DetruitBloc(BlockBreakEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            Block bloc = event.getBlock();//recupère le block en question
            Calendar calendar = Calendar.getInstance(); //récupérer l'heure
            World world = joueur.getWorld();
            // X, Y and Z are the player's own position, not the position of the broken block.
            Location l = joueur.getLocation();//récupérer les coordonnées du joueur
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int mn = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            int j = calendar.get(Calendar.DAY_OF_MONTH);
            int mois = calendar.get(Calendar.MONTH) + 1;
            String date = String.format("[%02d%02d|%02d%02d%02d]", mois, j, h, mn, s);
            String X = "X:"+Integer.toString(l.getBlockX());
            String Y = "Y:"+Integer.toString(l.getBlockY());
            String Z = "Z:"+Integer.toString(l.getBlockZ());
            String monde = "("+world+")";
            
        //On écrit dans le fichier

            if (event.isCancelled() == false){ //si l'évènement n'est pas annulé
                // Air blocks are skipped, so nothing is written for them.
                if(bloc.getType() != Material.AIR){//si le block n'est pas "AIR"
                    
                    try {
                        PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/destroy.log", true));//ecrit dans le fichier
                        // One line a break, appended, fields joined with no separators. The date
                        // has two digits a part on the 24-hour clock, e.g. "[0105|150709]".
                        p.println(date+joueur+"has destroy"+bloc+"on"+X+Y+Z+monde);//le message ecrit dans le fichier
                        p.close();
                    }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
                    joueur.sendMessage("[EagleEye]Critical Error !");
                    }
                }
            }
        }
}
