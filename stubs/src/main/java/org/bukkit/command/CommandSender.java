/* Stand-in for the host's command senders: the console and players. */
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	void sendMessage(String message);

	default void sendMessage(String[] messages) {
		for (String message : messages)
			sendMessage(message);
	}

	boolean isOp();

	boolean hasPermission(String name);

	default boolean hasPermission(Permission permission) {
		return hasPermission(permission.getName());
	}
}
