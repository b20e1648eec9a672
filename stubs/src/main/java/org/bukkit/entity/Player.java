// Stand-in for Bukkit's Player: its messages go to the console.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements Entity, CommandSender {
	final String name;
	public Location location;
	public double health = 20;
	public Player killer;
	public Scoreboard scoreboard;
	public final Set<String> permissions = new HashSet<>();

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public double getHealth() { return health; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public Player getKiller() { return killer; }
	/**
	 * Only added names count here; no op or plugin.yml defaults.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission.toLowerCase()); }
	/**
	 * Null is accepted here; Bukkit rejects it.
	 */
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public void sendMessage(String message) { Bukkit.getServer().getConsoleSender().sendMessage("[" + name + "] " + message); }
}
