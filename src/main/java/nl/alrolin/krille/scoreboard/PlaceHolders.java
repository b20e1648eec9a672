/*
 * Static helpers that compute each placeholder value fresh on every call. They return ping from
 * the server's player handle, used heap memory, the clock time, block coordinates, a ten-heart
 * health bar, and the first line of a remote response used as the IP.
 */
package nl.alrolin.krille.scoreboard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceHolders {

	static Plugin plugin;

	public static String GetPing(Player p) {

		// Casts to the CraftBukkit player class of this server build, so it works only on that
		// implementation.
		return ((CraftPlayer) p).getHandle().ping+"";

	}


	public static String GetRAM() {
		Runtime runtime = Runtime.getRuntime();
		// 1048576 is 1024 * 1024 bytes. Used heap is total minus free, and integer division
		// truncates, so 150.9 MB shows as "150MB".
		int mb = 1048576;
		return (runtime.totalMemory() - runtime.freeMemory()) / mb + "MB";
	}

	public static String GetTime() {

		// HH is the 24-hour clock, in the server's default time zone.
		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		return dateFormat.format(date);

	}

	public static String GetLoc(Player player) {
		// Nothing separates the parts, for example "X: 10Y: 64Z: -3".
		return "X: " + player.getLocation().getBlockX() + "Y: " + player.getLocation().getBlockY() + "Z: " + player.getLocation().getBlockZ();
	}

	/**
	 * Picks a ten-heart bar of red and grey hearts using strict thresholds. Any health above 18
	 * gives ten red hearts, and 2 or less gives all grey. For example, health 15 passes "> 14" and
	 * gives eight red and two grey.
	 */
	public static String GetHealth2(Player player) {
		String r = null;
		double Health = player.getHealth();

		if (Health > 18)
		{
			r = "§c❤❤❤❤❤❤❤❤❤❤";
		}
		else if (Health > 16)
		{
			r = "§c❤❤❤❤❤❤❤❤❤§7❤";
		}
		else if (Health > 14)
		{
			r = "§c❤❤❤❤❤❤❤❤§7❤❤";
		}
		else if (Health > 12)
		{
			r = "§c❤❤❤❤❤❤❤§7❤❤❤";
		}
		else if (Health > 10)
		{
			r = "§c❤❤❤❤❤§7❤❤❤❤❤";
		}
		else if (Health > 8)
		{
			r = "§c❤❤❤❤§7❤❤❤❤❤❤";
		}
		else if (Health > 6)
		{
			r = "§c❤❤❤§7❤❤❤❤❤❤❤";
		}
		else if (Health > 4)
		{
			r = "§c❤❤§7❤❤❤❤❤❤❤❤";
		}
		else if (Health > 2)
		{
			r = "§c❤§7❤❤❤❤❤❤❤❤❤";
		}
		else
		{
			r = "§7❤❤❤❤❤❤❤❤❤❤";
		}
		return r;
	}
	/**
	 * Opens a network connection on every call, and Addscoreboard1 calls it once per text line for
	 * each player on every refresh. Returns "§cError" when no stream opens or the read throws.
	 */
	public static String getIpAddress() {
		URL url = null;
		try {
			url = new URL("https://updates.example/ip.php");
		} catch (MalformedURLException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
			e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
		}
		InputStream is = null;
		try {
		    URLConnection connection = url.openConnection();
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.29 Safari/537.36");
		    is = connection.getInputStream();
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
			e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
		}
		if (is == null) {
			return "§cError";
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String r = "§cError";
		try {
			r = reader.readLine();
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
			e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
		}
		try {
			is.close();
		} catch (IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
			e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
		}
		return r;
	}
}
