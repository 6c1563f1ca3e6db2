/* Stand-in for the host's click actions: the two that the stand-in server fires. */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
