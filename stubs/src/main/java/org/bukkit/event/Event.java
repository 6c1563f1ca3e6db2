/* Stand-in for the host's events. */
package org.bukkit.event;

public abstract class Event {
	private final boolean async;

	protected Event(boolean async) {
		this.async = async;
	}

	public final boolean isAsynchronous() {
		return async;
	}
}
