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
import org.bukkit.event.block.BlockPlaceEvent;

//utilise les évènements du joueur qui pose un block

public class PlaceBloc_Event implements Listener{
    public PlaceBloc_Event(EagleEye instance) {
        }
        
        @EventHandler(priority = EventPriority.NORMAL)
       //récupère les données du block posé
        public void PlaceBloc(BlockPlaceEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            Block bloc = event.getBlock();//recupère le block en question
            Calendar calendar = Calendar.getInstance(); //récupérer l'heure
            World world = joueur.getWorld();
            // X, Y and Z are the player's position at placement, not the placed block's.
            Location l = joueur.getLocation(); //récupérer les coordonnées du joueur
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int mn = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            int j = calendar.get(Calendar.DAY_OF_MONTH);
            int mois = calendar.get(Calendar.MONTH) + 1;
            // Two digits a part, on the 24-hour clock: January 5, 3:07:09 PM gives "[0105|150709]".
            String date = String.format("[%02d%02d|%02d%02d%02d]", mois, j, h, mn, s);  //on range dans des chaines de carractères
            String X = "X:"+Integer.toString(l.getBlockX());
            String Y = "Y:"+Integer.toString(l.getBlockY());
            String Z = "Z:"+Integer.toString(l.getBlockZ());
            String monde = "("+world+")";
            
            //On écrit dans le fichier
            
                // As in the destroy listener, placements already cancelled are not written.
                if(event.isCancelled() == false && bloc.getType() != Material.AIR){//si le block n'est pas un block d'air
                    
               try {
            PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/place.log", true));//ecrit dans le fichier
            p.println(date+joueur+"has placed"+bloc+"on"+X+Y+Z+monde);//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            // This listener sends a different error text from the other listeners.
            joueur.sendMessage("[EagleEye]ERROR - ERREUR");
            }
                }
           }
}
