/* Stand-in for the host's event: a player placed a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block placed, Player player) {
		super(placed, player);
	}
}
