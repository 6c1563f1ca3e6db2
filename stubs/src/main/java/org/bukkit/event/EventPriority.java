/* Stand-in for the host's event priorities: the one that EagleEye names. */
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
