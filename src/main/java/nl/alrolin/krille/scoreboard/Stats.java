package nl.alrolin.krille.scoreboard;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Each player's kills, deaths and blocks placed and broken, kept in Stats.yml in the data folder.
 */
public class Stats {

	static Plugin plugin;

	// Read from Stats.yml at the first call; Add saves every change back.
	static FileConfiguration stats;

	public static void AddKill(Player p) {
		Add(p, "Kills");
	}

	public static void AddDeath(Player p) {
		Add(p, "Deaths");
	}

	public static void AddPlaced(Player p) {
		Add(p, "BlocksPlaced");
	}

	public static void AddBroken(Player p) {
		Add(p, "BlocksBroken");
	}

	public static String GetKills(Player p) {
		return Get(p, "Kills");
	}

	public static String GetDeaths(Player p) {
		return Get(p, "Deaths");
	}

	public static String GetPlaced(Player p) {
		return Get(p, "BlocksPlaced");
	}

	public static String GetBroken(Player p) {
		return Get(p, "BlocksBroken");
	}

	// A player with no record gives "null", which Addscoreboard1 shows as 0.
	static String Get(Player p, String stat) {
		return Load().getString(p.getName() + "." + stat) + "";
	}

	static void Add(Player p, String stat) {
		Load().set(p.getName() + "." + stat, stats.getInt(p.getName() + "." + stat) + 1);
		try {
			stats.save(new File(plugin.getDataFolder(), "Stats.yml"));
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
			e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
		}
	}

	static FileConfiguration Load() {
		if (stats == null) {
			stats = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "Stats.yml"));
		}
		return stats;
	}
}
