/*
 * Static hooks for other plugins: one disables this plugin, and one sets the title key in memory
 * only, which the next board build reads.
 */
package nl.alrolin.krille.scoreboard;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class SpigotBoardAPI {
	static Plugin plugin;
	public static void DisablePlugin() {
		Bukkit.getServer().getPluginManager().disablePlugin(plugin);
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.BLUE+ "Spigot" + ChatColor.GOLD + "Board " + ChatColor.RED + "Has been disabled by another plugin!");
	}
	public static void ChangeTitle(String Title) {
		plugin.getConfig().set("title", Title);
	}
}
