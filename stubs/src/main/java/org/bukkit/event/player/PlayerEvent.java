/* Stand-in for the host's events about a player. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
	private final Player player;

	protected PlayerEvent(Player player, boolean async) {
		super(async);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
