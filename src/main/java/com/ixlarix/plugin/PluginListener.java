/*
 * Records player and console activity on a Bukkit server by catching interaction, join, quit,
 * kick, chat, command, block place and block break events and passing each one, stamped by
 * getDate, to the LogsWriter taken from the EagleEye instance. Right clicks are split into block
 * use or item use by the clicked block's material. Commands are tagged with the plugin that owns
 * them, or marked as a server command or a mistake. Joins by operators or holders of ee.update
 * also start the update check.
 */
package com.ixlarix.plugin;

import com.ixlarix.utils.ApiUpdate;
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

public final class PluginListener implements Listener
{
	/**
	 * Read once when the listener is built, so EagleEye must already hold its LogsWriter by then.
	 */
	private LogsWriter writer = EagleEye.getInstance().getLogsWriter();

	/**
	 * A new formatter is made on each call, so no formatter is shared between the async chat
	 * thread and the main thread. Hours, minutes and seconds are not zero-padded, and the doubled
	 * quote prints one literal quote: 9 h 5 min 3 s 42 ms gives "| 9:5:3 ' 42]".
	 */
	public static String getDate()
	{
		final Date date= new Date(System.currentTimeMillis());
        final SimpleDateFormat format = new SimpleDateFormat("[dd/MM/yy | H:m:s '' S]");
		return format.format(date);
	}
	
	// --------------------------------------------------
	// HANDLE ITEM/BLOCKS USE
	// --------------------------------------------------

	@EventHandler
	public void onPlayerUse(PlayerInteractEvent e)
	{
		// Only right clicks are logged; left clicks and physical triggers are ignored.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR)
		{
			Player player = e.getPlayer();
			// A click in air has no clicked block: the held item is then logged at the player's
			// own position.
			try
			{
				Block block = e.getClickedBlock();
				final Material ma = block == null ? null : block.getType();
				final World world = player.getWorld();
				final Location click_loc = block == null ? player.getLocation() : block.getLocation();
				final ItemStack item = player.getItemInHand();
				// Clicks on these interactive blocks are logged as block use. Any other block, and
				// every click in air, is logged as item use with the held item.
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK &&
						(     ma == Material.CHEST || ma == Material.WOODEN_DOOR || ma == Material.LEVER
						   || ma == Material.WOOD_BUTTON || ma == Material.STONE_BUTTON || ma == Material.WORKBENCH
						   || ma == Material.ENDER_CHEST || ma == Material.ENCHANTMENT_TABLE || ma == Material.FURNACE
						   || ma == Material.ANVIL || ma == Material.BREWING_STAND || ma == Material.REDSTONE_COMPARATOR_OFF
						   || ma == Material.REDSTONE_COMPARATOR_ON
						   || ma == Material.TRAP_DOOR || ma == Material.TRAPPED_CHEST
						   || ma == Material.BURNING_FURNACE || ma == Material.COMMAND))
				{
						writer.logBlockUse(getDate(), player, block, world);
				}
				else
				{
						writer.logItemUse(getDate(), player, item, click_loc, world);
				}
			}
			catch (NullPointerException e1) { }
		}
	}
	
	// --------------------------------------------------
	// HANDLE PLAYER STATUS
	// --------------------------------------------------
	
	@EventHandler
	public void onPlayerConnect(PlayerJoinEvent e)
	{
		Player player = e.getPlayer();
		World world = player.getWorld();
		EagleEye ee = EagleEye.getInstance();

		writer.logConnection(getDate(), player, world);
		if (player.isOp() || player.hasPermission("ee.update"))
		{
			ApiUpdate updater = ee.getUpdater();
			// When a check is due, only the async query starts, so no banner is shown on this
			// join. The banner appears on a later join once shouldUpdate reports a newer release.
			if (updater.shouldCheck()) { updater.asyncQuery(true); }
			else if (updater.shouldUpdate())
			{
				player.sendMessage(ChatColor.GOLD + "----------------------------------------");
				player.sendMessage(ChatColor.RED + Translater.get("new_version"));
				player.sendMessage(ChatColor.GOLD + updater.getLatestName() + ": " + updater.getLatestType());
				player.sendMessage(ChatColor.GOLD + "url: " + updater.getLatestLink());
				player.sendMessage(ChatColor.GOLD + "------------------------------------------");
			}
		}
	}
	
	@EventHandler
	public void onPlayerDisconnect(PlayerQuitEvent e)
	{
		Player player = e.getPlayer();
		World world = player.getWorld();
		writer.logDisconnection(getDate(), player, world);
	}
	
	@EventHandler
	public void onPlayerKicked(PlayerKickEvent e)
	{
		Player player = e.getPlayer();
		World world = player.getWorld();
		writer.logKick(getDate(), player, world);
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e)
	{
		// The event is synchronous when a plugin makes the player chat from the main thread. That
		// is why a non-async event is flagged as modified.
		boolean modified = !e.isAsynchronous();
		Player player = e.getPlayer();
		String msg = e.getMessage();
		writer.logPlayerChat(getDate(), player, msg, modified);
	}
	
	// --------------------------------------------------
	// HANDLE COMMANDS
	// --------------------------------------------------
	
	@EventHandler
	public void onPlayerDoCommand(PlayerCommandPreprocessEvent e)
	{
		String player = e.getPlayer().getName();
		String cmd = e.getMessage();
		// Strips the leading slash and keeps the first word, so "/give Steve 1" yields "give".
		String commandBase = cmd.replaceFirst("/", "").split(" ")[0];
		String plugin = determinatePluginCommand(commandBase);
		writer.logPlayerCommandExecution(getDate(), player, cmd, plugin);
	}
	
	@EventHandler
	public void onConsoleDoCommand(ServerCommandEvent e)
	{
		String cmd = e.getCommand();
		// Console commands carry no leading slash, so only the first word is taken.
		String commandBase = cmd.split(" ")[0];
		String plugin = determinatePluginCommand(commandBase);
		writer.logConsoleCommandExecution(getDate(), cmd, plugin);
	}
	
	private String determinatePluginCommand(String command)
	{
		final Server serv = EagleEye.getInstance().getServer();
		
		String plugin;
		try
		{
			// Check if command has a plugin
			plugin = serv.getPluginCommand(command).getPlugin().getName();
		}
		catch (final NullPointerException ex)
		{
			// Find if the command is normal from server
			if (EagleEye.getInstance().isServerCommand(command))
			{ plugin = "|server|"; }
			else { plugin = "|mistake|"; }
		}
		return plugin;
	}
	
	// --------------------------------------------------
	// HANDLE BLOCK
	// --------------------------------------------------
	
	@EventHandler
	public void onPlayerPlace(BlockPlaceEvent e)
	{
		// Skips events already cancelled, so blocks that were never placed are not logged.
		if (!e.isCancelled())
		{
			Player player = e.getPlayer();
			Block block = e.getBlock();
			World world = player.getWorld();
			writer.logBlockPlacement(getDate(), player, block, world);
		}
	}
	
	@EventHandler
	public void onPlayerBreak(BlockBreakEvent e)
	{
		if (!e.isCancelled())
		{
			Player player = e.getPlayer();
			Block block = e.getBlock();
			World world = player.getWorld();
			// Records the item held at the moment of the break as the tool used.
			ItemStack used_tool = player.getItemInHand();

			writer.logBlockDestruction(getDate(), player, block, used_tool, world);
		}
	}
}
