/* Stand-in for the host's event: a player broke a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent extends BlockEvent {
	public BlockBreakEvent(Block broken, Player player) {
		super(broken, player);
	}
}
