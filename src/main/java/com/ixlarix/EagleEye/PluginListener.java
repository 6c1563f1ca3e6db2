/*
 * Turns player activity into log lines: block place and break, right-click use of held items,
 * join, quit, kick, chat and commands. Each handler formats the player's block coordinates or
 * world name into text and passes it, with the player and the block or item, to a newly built
 * Writer, which picks the log file. Block and use handlers skip cancelled events; connection, chat
 * and command handlers log whatever arrives.
 */
package com.IxlaRix.EagleEye;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class PluginListener implements Listener {
	// A Writer stamps its lines with the time it was built, so each event gets a new one.

	@EventHandler(priority=EventPriority.NORMAL)
	public void PlaceBloc(BlockPlaceEvent event){
		Player joueur = event.getPlayer();
		Block bloc = event.getBlock();
		World world = joueur.getWorld();

		Location l = joueur.getLocation();
		// Coordinates come from where the player stands, not from the placed block; this string
		// pads each part with two spaces where the other handlers use one.
		String X = "  X: " + Integer.toString(l.getBlockX());
		String Y = "  Y: " + Integer.toString(l.getBlockY());
		String Z = "  Z: " + Integer.toString(l.getBlockZ());
		String monde = "(" + world.getName() + ")";
		String loc = X + Y + Z + " " + monde;

		// Cancelled placements and air blocks are not logged; the action "place" makes Writer
		// append to place.log.
		if(event.isCancelled() == false)
			if(bloc.getType() != Material.AIR)
				new Writer().LogInteraction(joueur, "place", bloc, loc);		
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void BreakBloc(BlockBreakEvent event){
		Player joueur = event.getPlayer();
		ItemStack Outil = joueur.getItemInHand();
		Block bloc = event.getBlock();
		World world = joueur.getWorld();

		Location l = joueur.getLocation();
		String X = " X: " + Integer.toString(l.getBlockX());
		String Y = " Y: " + Integer.toString(l.getBlockY());
		String Z = " Z: " + Integer.toString(l.getBlockZ());
		String monde = "(" + world.getName() + ")";
		String loc = X + Y + Z + " " + monde;

		String outil;
		// An empty hand reports as air, so the text says his/her hand instead of the stack's
		// toString.
		if(Outil.getType() != Material.AIR)
			outil = Outil.toString();
		else
			outil = "his/her hand";

		if(event.isCancelled() == false)
			if(bloc.getType() != Material.AIR){
				// The five-argument overload writes to destroy.log, a name built from the action
				// passed here.
				new Writer().LogInteraction(joueur, "destroy", bloc, outil, loc);
			}
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void Utilise(PlayerInteractEvent event){
		Player joueur = event.getPlayer();
		ItemStack objet = joueur.getItemInHand();
		World world = joueur.getWorld();
		Location l = joueur.getLocation();
		final Action action=event.getAction();

		//Location
		String X = " X: " + Integer.toString(l.getBlockX());
		String Y = " Y: " + Integer.toString(l.getBlockY());
		String Z = " Z: " + Integer.toString(l.getBlockZ());
		String monde = "(" + world.getName() + ")";
		String location = X + Y + Z + " " + monde;

		// Only held stacks with a type id of 255 or more are logged, and only for right-clicks on
		// air or on a block.
		if(objet.getTypeId() >= 255 && event.isCancelled() == false){
			if(action == Action.RIGHT_CLICK_BLOCK || action == Action.RIGHT_CLICK_AIR)
				new Writer().LogInteraction(joueur, "use", objet, location);
		}
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void Connecte(PlayerJoinEvent event){
		Player joueur = event.getPlayer();
		String monde = joueur.getWorld().getName();
		
		InetSocketAddress IPAdresse = joueur.getAddress();
		// The address is logged through InetSocketAddress.toString, wrapped in square brackets.
		String IP = "[" + IPAdresse.toString() + "]";

		new Writer().LogConnexionEvent(joueur, "connect", IP, monde);
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void Déconnecte(PlayerQuitEvent event){
		Player joueur = event.getPlayer();
		// A null world makes LogConnexionEvent write its short form without a world, as for kicks
		// below.
		String monde = null;
		
		InetSocketAddress IPAdresse = joueur.getAddress();
		String IP = "[" + IPAdresse.toString() + "]";
		
		new Writer().LogConnexionEvent(joueur, "disconnect", IP, monde);
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void Kick(PlayerKickEvent event){
		Player joueur = event.getPlayer();
		String monde = null;
		
		InetSocketAddress IPAdresse = joueur.getAddress();
		String IP = "[" + IPAdresse.toString() + "]";
		
		new Writer().LogConnexionEvent(joueur, "was kicked from the server", IP, monde);
	}

	@EventHandler
	public void Chat(PlayerChatEvent event){
		Player joueur = event.getPlayer();
		String msg = event.getMessage();
		String monde = "(" + joueur.getWorld().getName() + ")";
		// Chat and commands both go to chat.log in the same format.
		new Writer().LogChatRelativeAction(joueur, monde, msg);
	}
	
	@EventHandler
	public void Commande(PlayerCommandPreprocessEvent e){
		Player joueur = e.getPlayer();
		String monde = "(" + joueur.getWorld().getName() + ")";
		// The command message keeps its leading slash, which tells command lines apart from chat
		// in the shared file.
		String cmd = e.getMessage();
		
		new Writer().LogChatRelativeAction(joueur, monde, cmd);
	}
}
