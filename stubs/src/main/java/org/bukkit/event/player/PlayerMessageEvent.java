/* Stand-in for the host's events that carry what a player typed. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerMessageEvent extends PlayerEvent {
	private final String message;

	protected PlayerMessageEvent(Player player, String message, boolean async) {
		super(player, async);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
