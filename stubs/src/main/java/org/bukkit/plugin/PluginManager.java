/* Stand-in for the host's plug-in manager; standin.StandInServer implements it. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** Each public @EventHandler method of the listener receives the events of its parameter type. */
	void registerEvents(Listener listener, Plugin plugin);

	/** Calls onDisable and drops the plug-in's listeners and commands. */
	void disablePlugin(Plugin plugin);
}
