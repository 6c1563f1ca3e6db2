/* Stand-in for the host's plug-in interface. */
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();
}
