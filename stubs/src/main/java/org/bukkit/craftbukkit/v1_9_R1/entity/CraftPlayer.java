// Stand-in for CraftBukkit's CraftPlayer: the stand-in server's player.
package org.bukkit.craftbukkit.v1_9_R1.entity;

import net.minecraft.server.v1_9_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(String name, Location location) { super(name, location); }

	/**
	 * The handle here holds nothing but ping.
	 */
	public EntityPlayer getHandle() { return handle; }
}
