package com.IxlaRix.EagleEye;

import java.io.FileNotFoundException;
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
            int h = calendar.get(Calendar.HOUR);
            int mn = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            int j = calendar.get(Calendar.DAY_OF_MONTH);
            int mois = calendar.get(Calendar.MONTH);
            // Zero-based month and 12-hour clock, joined without padding: month 0, day 5, 3:07:09
            // gives "[05|379]".
            String date = "["+mois+j+"|"+h+mn+s+"]";  //on range dans des chaines de carractères
            String X = "X:"+Integer.toString(l.getBlockX());
            String Y = "Y:"+Integer.toString(l.getBlockY());
            String Z = "Z:"+Integer.toString(l.getBlockZ());
            String monde = "("+world+")";
            
            //On écrit dans le fichier
            
                if(bloc.getType() != Material.AIR){//si le block n'est pas un block d'air
                    
               // Unlike the destroy listener, cancellation is not checked here. Placements
               // cancelled by other listeners, including later HIGH or HIGHEST ones, are still
               // written.
               try {
            PrintWriter p = new PrintWriter("plugins/EagleEye/place.log");//ecrit dans le fichier
            p.write(date+joueur+"has placed"+bloc+"on"+X+Y+Z+monde);//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            // This listener sends a different error text from the other listeners.
            joueur.sendMessage("[EagleEye]ERROR - ERREUR");
            }
                }
           }
}
