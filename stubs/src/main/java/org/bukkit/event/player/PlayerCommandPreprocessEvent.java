/* Stand-in for the host's event: a player typed a command ("/CMD ARGS"), before it runs. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerMessageEvent {
	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message, false);
	}
}
