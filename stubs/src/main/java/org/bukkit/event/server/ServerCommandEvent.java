/* Stand-in for the host's event: the console typed a command, before it runs. */
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerCommandEvent extends Event {
	private final String command;

	public ServerCommandEvent(String command) {
		super(false);
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
