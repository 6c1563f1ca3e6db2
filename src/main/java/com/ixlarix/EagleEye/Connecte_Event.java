package com.IxlaRix.EagleEye;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.Calendar;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

//utilise les évènements de connexion et de déconnexion du joueur

public class Connecte_Event implements Listener{
    public Connecte_Event(EagleEye instance) {
    }
    
    /**
     * Read at each join, quit and kick, so every entry carries the time of its event. Same format
     * as the other listeners: two digits a part, 24-hour clock. January 5, 3:07:09 PM gives
     * "[0105|150709]".
     */
    String date() {
        Calendar calendar = Calendar.getInstance(); //récupérer l'heure
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mn = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        int j = calendar.get(Calendar.DAY_OF_MONTH);
        int mois = calendar.get(Calendar.MONTH) + 1;
        return String.format("[%02d%02d|%02d%02d%02d]", mois, j, h, mn, s);
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
       //récupère les données de connexion
        public void Connecte(PlayerJoinEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            World monde = joueur.getWorld();
            InetSocketAddress IPAdresse = joueur.getAddress();
            String IP = "["+IPAdresse.toString()+"]";
            
        //On écrit dans le fichier

        try {
            PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/connexions.log", true));//ecrit dans le fichier
            // One line appended; Player and World are written through their toString forms, with no
            // separators.
            p.println(date()+joueur+IP+"connected in"+monde);//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            // Only the joining player sees the error; the exception itself is dropped.
            joueur.sendMessage("[EagleEye]Critical Error !");
            }
        }
    
        @EventHandler(priority = EventPriority.NORMAL)
        //récupère les données de déconnexion
        public void Déconnecte(PlayerQuitEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            InetSocketAddress IPAdresse = joueur.getAddress();
            String IP = "["+IPAdresse.toString()+"]";
        
        //On écrit dans le fichier

        try {
            PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/connexions.log", true));//ecrit dans le fichier
            p.println(date()+joueur+IP+"disconnected from the server");//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            joueur.sendMessage("[EagleEye]Critical Error !");
            }
        }
    
        /**
         * A kicked player also triggers the quit handler, so one kick produces two writes to
         * connexions.log.
         */
        @EventHandler(priority = EventPriority.NORMAL)
       //récupère les données de l'expulsion
        public void Kick(PlayerKickEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            InetSocketAddress IPAdresse = joueur.getAddress();
            String IP = "["+IPAdresse.toString()+"]";
        
        //On écrit dans le fichier

        try {
            PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/connexions.log", true));//ecrit dans le fichier
            p.println(date()+joueur+IP+"was kicked");//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            joueur.sendMessage("[EagleEye]Critical Error !");
            }
        }
}
