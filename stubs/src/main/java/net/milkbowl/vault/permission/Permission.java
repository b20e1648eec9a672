// Stand-in for Vault's Permission: groups set by the stand-in server's group line.
package net.milkbowl.vault.permission;

import java.util.*;

import org.bukkit.entity.Player;

public class Permission {
	public final Map<String, String> groups = new HashMap<>();

	public String getPrimaryGroup(Player player) { return groups.getOrDefault(player.getName(), "default"); }
}
