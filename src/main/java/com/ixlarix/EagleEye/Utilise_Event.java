package com.IxlaRix.EagleEye;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

//utilise les évènements du joueur qui utilise un objet

public class Utilise_Event implements Listener{
    public Utilise_Event(EagleEye instance) {
    }
    
    /**
     * Interact events also fire for left clicks and physical triggers; only right clicks are
     * written below.
     */
    @EventHandler(priority = EventPriority.NORMAL)
       //récupère les données de l'objet utilisé
        public void Utilise(PlayerInteractEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            // The item is read before the click filter, so it is fetched for every interaction,
            // including left clicks.
            ItemStack item = joueur.getInventory().getItemInHand();//recupère l'objet en question
            Calendar calendar = Calendar.getInstance(); //récupérer l'heure
            World world = joueur.getWorld();
            // X, Y and Z are the player's position, not the clicked block's.
            Location l = joueur.getLocation();//récupérer les coordonnées du joueur
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int mn = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            int j = calendar.get(Calendar.DAY_OF_MONTH);
            int mois = calendar.get(Calendar.MONTH) + 1;
            // Same stamp format as the other listeners: two digits a part, 24-hour clock, e.g.
            // "[0105|150709]".
            String date = String.format("[%02d%02d|%02d%02d%02d]", mois, j, h, mn, s);
            String X = "X:"+Integer.toString(l.getBlockX());
            String Y = "Y:"+Integer.toString(l.getBlockY());
            String Z = "Z:"+Integer.toString(l.getBlockZ());
            String monde = "("+world+")";
            
        //On écrit dans le fichier
        
        if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK){//si le joueur fait un clic droit
        try {
            PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/use.log", true));//ecrit dans le fichier
            // One line a use, appended, with no separators; the item and world appear through
            // their toString forms.
            p.println(date+joueur+"has used"+item+"on"+X+Y+Z+monde);//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            joueur.sendMessage("[EagleEye]Critical Error !");
            }
        }
    }
}
