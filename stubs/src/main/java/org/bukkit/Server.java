// Stand-in for the Minecraft server and Bukkit's Server: loads and enables plug-ins, ticks, takes console lines (README.md);
// --site brings up the update site updates.example on 127.0.0.1:443, its certificate made by keytool at first start.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.net.*;
import java.util.*;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.*;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final ServicesManager servicesManager = new ServicesManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final CommandSender console;
	final Economy economy = new Economy();
	final Permission permission = new Permission();

	Server(PrintStream out) { console = out::println; }

	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }
	public CommandSender getConsoleSender() { return console; }

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		List<URL> jars = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--vault")) {
				server.servicesManager.register(Economy.class, server.economy);
				server.servicesManager.register(Permission.class, server.permission);
				server.pluginManager.plugins.put("Vault", new JavaPlugin());
			} else if (args[i].equals("--site")) {
				site(args[++i]);
			} else {
				jars.add(new File(args[i]).toURI().toURL());
			}
		}
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), Server.class.getClassLoader());
		for (URL jar : jars) {
			PluginDescriptionFile description = new PluginDescriptionFile();
			ClassLoader own = new URLClassLoader(new URL[] {jar}, null);
			description.load(new InputStreamReader(own.getResourceAsStream("plugin.yml"), UTF_8));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
			plugin.description = description;
			plugin.jar = own;
			plugin.dataFolder = new File("plugins", description.getString("name"));
			server.pluginManager.plugins.put(description.getString("name"), plugin);
		}
		// Plug-ins enable in the order they were put: Vault from --vault first, then the jars in
		// argument order; Bukkit would order them by depend and softdepend.
		for (JavaPlugin plugin : new ArrayList<>(server.pluginManager.plugins.values())) {
			plugin.onEnable();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		while (true) {
			Thread.sleep(50);
			try {
				server.scheduler.tick();
				while (in.ready()) server.console(in.readLine());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void site(String latest) throws Exception {
		String store = System.getProperty("javax.net.ssl.trustStore"), password = System.getProperty("javax.net.ssl.trustStorePassword");
		if (!new File(store).exists()) {
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=updates.example",
					"-ext", "san=dns:updates.example", "-validity", "3650", "-keystore", store, "-storepass", password).inheritIO().start().waitFor();
		}
		// The trust store holds the site's own key and certificate.
		System.setProperty("javax.net.ssl.keyStore", store);
		System.setProperty("javax.net.ssl.keyStorePassword", password);
		HttpsServer site = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		site.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		for (String path : new String[] {"/SpigotBoardVersion.html", "/ip.php"}) {
			site.createContext(path, exchange -> {
				byte[] answer = (path.equals("/ip.php") ? exchange.getRemoteAddress().getAddress().getHostAddress() : latest).getBytes(UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			});
		}
		site.start();
	}

	void console(String line) throws Exception {
		String[] w = line.split(" ");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		Object event = null;
		switch (w[0]) {
		case "join":
			CraftPlayer joined = new CraftPlayer(w[1], new Location(new World("world"), 0, 64, 0));
			joined.getHandle().ping = w.length > 2 ? Integer.parseInt(w[2]) : 0;
			players.put(w[1], joined);
			// This join event holds no player, unlike Bukkit's, which has getPlayer.
			event = new PlayerJoinEvent();
			break;
		case "chat":
			// Chat without a leading slash fires no chat event here.
			String text = line.split(" ", 3)[2];
			if (!text.startsWith("/")) break;
			PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(p, text);
			pluginManager.callEvent(command);
			if (!command.isCancelled()) dispatch(p, text.substring(1));
			break;
		case "place":
			event = new BlockPlaceEvent(p);
			break;
		case "break":
			event = new BlockBreakEvent(p);
			break;
		case "damage":
			// Health drops before the event, unlike Bukkit, where EntityDamageEvent fires first
			// and can cancel the damage; here it may go below zero.
			p.health -= Double.parseDouble(w[2]);
			event = new EntityDamageEvent(p);
			break;
		case "kill":
			p.killer = w.length > 2 ? players.get(w[2]) : null;
			event = new PlayerDeathEvent(p);
			break;
		case "tp":
			p.location = new Location(new World(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
			break;
		case "perm":
			p.permissions.add(w[2].toLowerCase());
			break;
		case "board":
			Objective sidebar = p.scoreboard == null ? null : p.scoreboard.getObjective(DisplaySlot.SIDEBAR);
			if (sidebar == null) {
				console.sendMessage(w[1] + " has no sidebar");
				break;
			}
			console.sendMessage("Sidebar of " + w[1] + ": " + sidebar.displayName);
			sidebar.scores.entrySet().stream().sorted((a, b) -> b.getValue().score - a.getValue().score)
					.forEach(s -> console.sendMessage("  " + s.getValue().score + " " + s.getKey()));
			break;
		case "stop":
			new ArrayList<>(pluginManager.plugins.values()).forEach(pluginManager::disablePlugin);
			System.exit(0);
			break;
		case "money":
			economy.balances.put(w[1], Double.parseDouble(w[2]));
			break;
		case "group":
			permission.groups.put(w[1], w[2]);
			break;
		default:
			dispatch(console, line);
		}
		if (event != null) pluginManager.callEvent(event);
	}

	void dispatch(CommandSender sender, String command) {
		String[] w = command.split(" ");
		// The first plug-in whose plugin.yml names the lowercased command takes it; aliases are
		// not checked, unlike Bukkit.
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			String usage = plugin.getDescription().getString("commands." + w[0].toLowerCase() + ".usage");
			if (usage != null) {
				// The usage is sent as written; Bukkit replaces <command> in it with the label.
				if (!plugin.onCommand(sender, new Command(), w[0], Arrays.copyOfRange(w, 1, w.length))) sender.sendMessage(usage);
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}
}
