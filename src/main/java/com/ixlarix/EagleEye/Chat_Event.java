package com.IxlaRix.EagleEye;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

//utilise les évènements du chat

public class Chat_Event implements Listener{
    public Chat_Event(EagleEye instance) {
    }

        @EventHandler
       //récuperre les données du chat
        public void Chat(PlayerChatEvent event){
                Player joueur = event.getPlayer();//recupère le joueur
                String msg = event.getMessage();//le message tapé par le joueur
                World monde = joueur.getWorld();
                Calendar calendar = Calendar.getInstance(); //récupérer l'heure
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int mn = calendar.get(Calendar.MINUTE);
                int s = calendar.get(Calendar.SECOND);
                int j = calendar.get(Calendar.DAY_OF_MONTH);
                int mois = calendar.get(Calendar.MONTH) + 1;
                // Two digits a part, on the 24-hour clock: January 5 at 3:07:09 PM gives
                // "[0105|150709]".
                String date = String.format("[%02d%02d|%02d%02d%02d]", mois, j, h, mn, s);
            
        //On écrit dans le fichier

        try {
            // The path is relative to the server's working directory, opened to append one line.
            // If it cannot be opened, only the chatting player is told and the exception is
            // discarded.
            PrintWriter p = new PrintWriter(new FileOutputStream("plugins/EagleEye/chat.log", true));//ecrit dans le fichier
            p.println(date+joueur+monde+":"+msg);//le message ecrit dans le fichier
            p.close();
            }catch (FileNotFoundException e) { //fonction si le fichier n'existe pas
            joueur.sendMessage("[EagleEye]Critical Error !");
            }
        }

    }
