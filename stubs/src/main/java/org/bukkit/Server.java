/* Stand-in for the host's server interface; standin.StandInServer implements it. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	/** The command a plug-in declared under this name, or null. */
	PluginCommand getPluginCommand(String name);

	Collection<? extends Player> getOnlinePlayers();
}
