/* Stand-in for the host's chat event; synchronous only when a plug-in forces the chat. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerMessageEvent {
	public AsyncPlayerChatEvent(boolean async, Player player, String message) {
		super(player, message, async);
	}
}
