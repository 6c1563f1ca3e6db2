/* Stand-in for a player of the host: a name, an address, a place in a world, an item in hand and an
 * op flag. A player has a permission when op. Messages print as "[to NAME] text", colour codes removed. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final InetSocketAddress address;
	private final World world;
	private final Location location;
	private final PlayerInventory inventory = new PlayerInventory();
	private final PrintStream out;
	private boolean op;

	public Player(String name, InetSocketAddress address, World world, Location location, PrintStream out) {
		this.name = name;
		this.address = address;
		this.world = world;
		this.location = location;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
