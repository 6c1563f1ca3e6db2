package com.ixlarix.commands;

import com.ixlarix.global.EagleEye;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

/***
 *  This class is the parent class for all commands of EagleEye.
 *	EECommand help managing the command execution and permission checking.
 *
 */
public abstract class EECommand implements CommandExecutor
{	
	ChatColor gold = ChatColor.GOLD;
	ChatColor white = ChatColor.WHITE;
	ChatColor blue = ChatColor.BLUE;
	ChatColor dBlue = ChatColor.DARK_BLUE;
	ChatColor red = ChatColor.RED;
	ChatColor dRed = ChatColor.DARK_RED;
	ChatColor green = ChatColor.GREEN;
	ChatColor dGreen = ChatColor.DARK_GREEN;
	ChatColor gray = ChatColor.GRAY;
	
	protected CommandSender sender;
	protected Command cmd;
	protected String label;
	protected String arg1 = null, arg2 = null, arg3 = null;
	
	/**
	 * The plugin instance is read once, when the command object is constructed.
	 */
	protected EagleEye ee = EagleEye.getInstance();
	protected Permission perm;
	// When false, the command may be run without the op and permission check
	protected boolean checkPerm = true;

	@Override
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args)
	{
		// The sender is stored before the permission check so the reply can reach it.
		this.sender = sender;
		
		// A sender needs both op status and the permission. When checkPerm is false, both checks
		// are skipped.
		if (!checkPerm || (sender.isOp() && sender.hasPermission(perm))) {
			
			this.cmd = cmd;
			this.label = label;
			
			// Define arguments
			if (args.length > 0) {
				// The same executor keeps its fields between calls, so each argument is reset to
				// null when absent. Arguments past the third are ignored.
				arg1 = args[0];
			}
			else {
				arg1 = null;
			}
			if (args.length > 1) {
				arg2 = args[1];
			}
			else {
				arg2 = null;
			}
			if (args.length > 2) {
				arg3 = args[2];	
			}
			else {
				arg3 = null;
			}
			
			command();
			// Returning true in both branches stops Bukkit from also printing the command's usage
			// text.
			return true;			
		}
		else {
			sender.sendMessage(red + "You don't have permission to do this command !");
			return true;
		}
	}
	
	/***
	 * The method called when this EECommand is executed by a CommandSender.<br>
	 * It uses the methods {@link #onCommand(CommandSender, Command, String, String[])} to define all parameters sent to this EECommand, such as {@link #cmd}, {@link #label} and {@link #arg1}.
	 */
	protected abstract void command ();
}
