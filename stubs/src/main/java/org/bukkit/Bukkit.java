// Stand-in for Bukkit's static access to the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
	/**
	 * Fixed at 20, unlike Bukkit's configured player limit.
	 */
	public static int getMaxPlayers() { return 20; }
	public static String getVersion() { return "stand-in (MC: 1.9)"; }
	public static int getPort() { return 25565; }
}
