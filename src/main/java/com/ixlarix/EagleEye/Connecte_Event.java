package com.IxlaRix.EagleEye;

import java.io.FileNotFoundException;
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
     * These fields are set once, when the listener is built. Every join, quit and kick entry
     * carries that same stamp, not the time of the event.
     */
    Calendar calendar = Calendar.getInstance(); //récupérer l'heure
    int h = calendar.get(Calendar.HOUR);
    int mn = calendar.get(Calendar.MINUTE);
    int s = calendar.get(Calendar.SECOND);
    int j = calendar.get(Calendar.DAY_OF_MONTH);
    int mois = calendar.get(Calendar.MONTH);
    /**
     * Same format as the other listeners: zero-based month and 12-hour clock, joined without
     * padding. Month 0, day 5, 3:07:09 gives "[05|379]".
     */
    String date = "["+mois+j+"|"+h+mn+s+"]";
    
    @EventHandler(priority = EventPriority.NORMAL)
       //récupère les données de connexion
        public void Connecte(PlayerJoinEvent event){
            Player joueur = event.getPlayer();//recupère le joueur
            World monde = joueur.getWorld();
            InetSocketAddress IPAdresse = joueur.getAddress();
            String IP = "["+IPAdresse.toString()+"]";
            
        //On écrit dans le fichier

        try {
            PrintWriter p = new PrintWriter("plugins/EagleEye/connexions.log");//ecrit dans le fichier
            // Player and World are written through their toString forms, with no separators and no
            // trailing newline.
            p.write(date+joueur+IP+"connected in"+monde);//le message ecrit dans le fichier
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
            PrintWriter p = new PrintWriter("plugins/EagleEye/connexions.log");//ecrit dans le fichier
            p.write(date+joueur+IP+"disconnected from the server");//le message ecrit dans le fichier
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
            PrintWriter p = new PrintWriter("plugins/EagleEye/connexions.log");//ecrit dans le fichier
            p.write(date+joueur+IP+"was kicked");//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            joueur.sendMessage("[EagleEye]Critical Error !");
            }
        }
}
