/* Stand-in for the host's older chat event, which the oldest EagleEye listens to. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerMessageEvent {
	public PlayerChatEvent(Player player, String message) {
		super(player, message, false);
	}
}
