/*
 * Turns Bukkit player and console events into log entries. Each handler takes the player, world,
 * block, item or command text from its event, stamps it with getDate and passes it to the
 * LogsWriter fetched from the EagleEye instance when the listener was built. The command handlers
 * first work out which plugin owns the command through determinatePluginCommand. The join handler
 * also handles the update notice: it starts an ApiUpdate query when one is due, or otherwise
 * reports the cached result to operators and holders of ee.update.
 */
package com.ixlarix.global;

import com.ixlarix.utils.ApiUpdate;
import com.ixlarix.utils.Language;
import com.ixlarix.utils.LogsWriter;
import com.ixlarix.utils.Translater;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.ItemStack;

public final class PluginListener implements Listener{

	private LogsWriter writer;

	public PluginListener(){
		// The writer is fetched only once, so EagleEye.getInstance() must already return a plugin
		// whose LogsWriter is ready when this listener is built.
		writer = EagleEye.getInstance().getLogsWriter();
	}
	
	public static String getDate() {
		Date date = new Date(System.currentTimeMillis());
		// The pattern prints a two-digit day, month and year, then the hour, minute and second
		// without padding, a literal apostrophe from the doubled quote, and the milliseconds; at
		// 14:07:09.042 the time part reads "14:7:9 ' 42".
		SimpleDateFormat format = new SimpleDateFormat("[dd/MM/yy | H:m:s '' S]");
		return format.format(date);
	}
	
	//USE ITEM
	@EventHandler
	public void onPlayerUse(PlayerInteractEvent e){
		// Only right clicks are logged; left clicks and physical actions fall through.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR){
			Player player = e.getPlayer();
			// Any NullPointerException in the lookups below is swallowed, so that event is simply
			// not logged.
			try{
				// On an air click getClickedBlock returns null: the item use is then logged at the
				// player's own position.
				Block block = e.getClickedBlock();
				Material ma = block == null ? null : block.getType();
				World world = player.getWorld();
				Location click_loc = block == null ? player.getLocation() : block.getLocation();
				ItemStack item = player.getItemInHand();
				// A right click on one of these interactive blocks is logged as a block use. Any
				// other right click, including every click in the air, is logged as use of the
				// held item at click_loc.
				if(e.getAction() == Action.RIGHT_CLICK_BLOCK && 
						(ma == Material.CHEST || ma == Material.WOODEN_DOOR || ma == Material.LEVER || ma == Material.WOOD_BUTTON || ma == Material.STONE_BUTTON ||
						ma == Material.WORKBENCH || ma == Material.ENDER_CHEST || ma == Material.ENCHANTMENT_TABLE || ma == Material.FURNACE || ma == Material.ANVIL ||
						ma == Material.BREWING_STAND || ma == Material.REDSTONE_COMPARATOR_OFF || ma == Material.REDSTONE_COMPARATOR_ON ||
						ma == Material.TRAP_DOOR || ma == Material.TRAPPED_CHEST || ma == Material.BURNING_FURNACE || ma == Material.COMMAND)){
					writer.logBlockUse(getDate(), player, block, world);
				} else {
					writer.logItemUse(getDate(), player, item, click_loc, world);
				}
			} catch (NullPointerException dontCare){}
		}
	}

	//On player login
	@EventHandler
	public void onPlayerConnect(PlayerJoinEvent e){
		Player player = e.getPlayer();
		World world = player.getWorld();
		EagleEye ee = EagleEye.getInstance();
		writer.logConnection(getDate(), player, world);
		// Only operators and holders of ee.update are told about updates. When shouldCheck says a
		// query is due, asyncQuery(true) runs it on another thread and itself messages these
		// players if a newer version turns up. Otherwise the banner below is built from the values
		// cached by the last query.
		if(player.isOp() || (player.hasPermission("ee.update"))){
			ApiUpdate updater = ee.getUpdater();
			if(updater.shouldCheck()){
				updater.asyncQuery(true);
			} else {
				if(ee.isUpdateAvailable()){
					player.sendMessage(ChatColor.GOLD + "-----------[ EagleEye Update ! ]-----------");
					player.sendMessage(ChatColor.RED + Translater.translate("nvlle version") + " : " + updater.getLatestName());
					player.sendMessage(ChatColor.GOLD + "Type: " + updater.getLatestType().toUpperCase());
					player.sendMessage(ChatColor.GOLD + Translater.translate("Lien") + " : " + updater.getLatestLink());
					player.sendMessage(ChatColor.GOLD + "------------------------------------------");
				}
			}
		}
		// getParty selects a seasonal greeting, sent in French when the Translater language is FR
		// and in English otherwise; any other value sends nothing.
		if(ee.getParty().equals("christmas")){
			if(Translater.getLang() == Language.FR){
				player.sendMessage(ChatColor.RED + "DevSample: Hey ! Joyeux Noël !");
			} else {
				player.sendMessage(ChatColor.RED + "DevSample wish you a merry christmas !");
			}
		}
		else if(ee.getParty().equals("new year")){
			if(Translater.getLang() == Language.FR){
				player.sendMessage(ChatColor.AQUA + "DevSample te souhaite une très bonne année ;)");
			} else {
				player.sendMessage(ChatColor.AQUA + "DevSample wish you an happy new year ;)");
			}
		}
	}

	//On player logout
	@EventHandler
	public void onPlayerDisconnect(PlayerQuitEvent e){
		Player player = e.getPlayer();
		World world = player.getWorld();
		writer.logDisconnection(getDate(), player, world);
	}

	//On player kicking
	@EventHandler
	public void onPlayerKicked(PlayerKickEvent e){

		Player player = e.getPlayer();
		World world = player.getWorld();
		writer.logKick(getDate(), player, world);
	}

	//On player chat
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e){
		// Bukkit fires this event synchronously when plugin code triggered the chat rather than
		// the client, and that case is passed to the writer as modified.
		boolean modified = !e.isAsynchronous();
		Player player = e.getPlayer();
		String msg = e.getMessage();
		writer.logPlayerChat(getDate(), player, msg, modified);
	}

	//On player do command
	@EventHandler
	public void onPlayerDoCommand(final PlayerCommandPreprocessEvent e){
		String player = e.getPlayer().getName();
		String cmd = e.getMessage();
		// replaceFirst drops the leading slash and split keeps the first word, so "/tp a b" gives
		// "tp".
		String commandBase = cmd.replaceFirst("/", "").split(" ")[0]; // don't take arguments
		String plugin = determinatePluginCommand(commandBase);
		writer.logPlayerCommandExecution(getDate(), player, cmd, plugin);
	}

	//On console do command
	@EventHandler
	public void onConsoleDoCommand(final ServerCommandEvent e){
		String cmd = e.getCommand();
		// Console commands arrive without a slash, so the first word is taken as it is: "say hi"
		// gives "say".
		String commandBase = cmd.split(" ")[0]; // don't take arguments
		String plugin = determinatePluginCommand(commandBase);
		writer.logConsoleCommandExecution(getDate(), cmd, plugin);
	}

	/**
	 * Returns the name of the plugin that registered the command. getPluginCommand yields null for
	 * a command that no plugin registered, and the resulting NullPointerException picks a marker
	 * instead. The marker is |server| when EagleEye.isServerCommand accepts the command and
	 * |mistake| otherwise; Translater maps both markers to English text.
	 */
	private String determinatePluginCommand(String command){
		Server serv = EagleEye.getInstance().getServer();
		String plugin;
		try{
			plugin = serv.getPluginCommand(command).getPlugin().getName();
		} catch(NullPointerException ex){
			if(EagleEye.getInstance().isServerCommand(command)){
				plugin = "|server|";
			} else {
				plugin = "|mistake|";
			}
		}
		return plugin;
	}

	//On player place block
	@EventHandler
	public void onPlayerPlace(BlockPlaceEvent e){
		// Only events that are still not cancelled when this handler runs are logged.
		if(!e.isCancelled()){
			Player player = e.getPlayer();
			Block block = e.getBlock();
			World world = player.getWorld();
			writer.logBlockPlacement(getDate(), player, block, world);
		}
	}

	//On player break block
	@EventHandler
	public void onPlayerBreak(BlockBreakEvent e){
		if(!e.isCancelled()){
			Player player = e.getPlayer();
			Block block = e.getBlock();

			World world = player.getWorld();
			ItemStack used_tool = player.getItemInHand();
			writer.logBlockDestruction(getDate(), player, block, used_tool, world);
		}
	}
}
