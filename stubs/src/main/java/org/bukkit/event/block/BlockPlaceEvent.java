// Stand-in for Bukkit's BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

/**
 * No block; not cancellable.
 */
public class BlockPlaceEvent {
	final Player player;

	public BlockPlaceEvent(Player player) { this.player = player; }

	public Player getPlayer() { return player; }
}
