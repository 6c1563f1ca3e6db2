/* Stand-in for the host's materials: those that EagleEye names, a few common ones, with their ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), LOG(17), TORCH(50), CHEST(54), WORKBENCH(58),
	FURNACE(61), BURNING_FURNACE(62), WOODEN_DOOR(64), LEVER(69), STONE_BUTTON(77), TRAP_DOOR(96), ENCHANTMENT_TABLE(116),
	BREWING_STAND(117), ENDER_CHEST(130), COMMAND(137), WOOD_BUTTON(143), ANVIL(145), TRAPPED_CHEST(146),
	REDSTONE_COMPARATOR_OFF(149), REDSTONE_COMPARATOR_ON(150), DIAMOND_SWORD(276), DIAMOND_PICKAXE(278), WOOD_DOOR(324), REDSTONE_COMPARATOR(404);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
