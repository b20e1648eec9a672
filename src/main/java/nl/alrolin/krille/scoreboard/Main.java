/*
 * Builds a sidebar scoreboard for each player from the configured title and text lines.
 * Placeholders are filled from player and server data, Vault group and balance, and Stats
 * counters. Every online player's board is rebuilt every 20 ticks and after a join, player damage,
 * block place or block break. onEnable sets the static plugin references, registers listeners,
 * starts the repeating task, writes the default config, creates Stats.yml if absent and then
 * checks Vault. The hide list is the state shared by the toggle command and the refresh loop, and
 * a player in a disabledWorlds world gets a blank board on each refresh.
 */
package nl.alrolin.krille.scoreboard;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin implements Listener {
	String prefix = "§f[§9Spigot§6Board§f] ";
	/**
	 * 1 while Vault and its providers are found; onEnable sets it to 0 otherwise. Addscoreboard1
	 * only queries the permission and economy providers when it is 1.
	 */
	int Vault = 1;

	public Economy economy = null;

	public Permission permission = null;

	/**
	 * Players who toggled their sidebar off. DisableScoreboard adds or removes one entry per
	 * toggle, and Addscoreboard skips every player listed here.
	 */
	ArrayList<Player> hide = new ArrayList<Player>();

	/**
	 * Looks up the Economy service in the server's services manager and stores it in economy.
	 * Returns false when no provider is registered, which onEnable turns into Vault = 0.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			this.economy = economyProvider.getProvider();
		}

		return (this.economy != null);
	}

	/**
	 * Same lookup as setupEconomy, for the Permission service.
	 */
	private boolean setupPermissions()
	{
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
		if (permissionProvider != null) {
			permission = permissionProvider.getProvider();
		}
		return (this.permission != null);
	}

	public void onEnable() {
		SpigotBoardAPI.plugin = this;
		Stats.plugin = this;
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// The repeating task first runs 20 ticks later, so loadConfiguration below has already run
		// before any board is built.
		Scheduler();
		// saveDefaultConfig creates the data folder when config.yml is missing, which lets the
		// Stats.yml creation below succeed on a first start.
		loadConfiguration();
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "Version " + getDescription().getVersion() + " " + "Has been enabled!");
		// Without this, Addscoreboard1 would call methods on providers that were never found.
		if(getServer().getPluginManager().getPlugin("Vault") == null) {
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED +"Vault is not found, Disabling Group/Balance support!");
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED +"You wil get an error below ignore that error!");
			Vault = 0;
		}
		// Stats.yml is created only once and is seeded with an Info key so that it holds valid
		// YAML.
		File statsFile = new File(getDataFolder(), "Stats.yml");
		if (!statsFile.exists()) {
			try {
				statsFile.createNewFile();	 
			} catch (IOException e) {
				getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
				e.printStackTrace();
				getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
			}
			// Runs even if createNewFile failed, so the save below still tries to write the file.
			FileConfiguration stats = YamlConfiguration.loadConfiguration(statsFile);
			stats.set("Info", "In this file Spigotboard stores the stats of players, Change nothing if you dont know what your doing!");
			try {
				stats.save(statsFile);
			} catch (IOException e) {
				getServer().getConsoleSender().sendMessage("§c*** (Start) §9Spigot§6Board §cError ***");
				e.printStackTrace();
				getServer().getConsoleSender().sendMessage("§c*** (End) §9Spigot§6Board §cError ***");
			}
		}
		// Both providers must resolve. Because of short-circuiting, setupPermissions is skipped
		// when no economy is found.
		if (!setupEconomy() || !setupPermissions()) {
			Vault = 0;
		}
	}

	/**
	 * copyDefaults(true) fills keys missing from the loaded config with the bundled defaults in
	 * memory. saveDefaultConfig writes the bundled file only when config.yml does not exist, so a
	 * server's edited file is kept.
	 */
	public void loadConfiguration() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}

	/**
	 * Creates a new scoreboard on every call, so each refresh replaces the player's whole board.
	 * Scores count down from size-1 to 0, which puts the first configured line at the top; for
	 * example, three lines get scores 2, 1 and 0.
	 */
	public void Addscoreboard1(Player p) {
		@SuppressWarnings("deprecation")
		final Scoreboard board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
		final Objective o = board.registerNewObjective("Scoreboard", "dummy");
		o.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("title")));
		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		// When Vault is off these stay as literal text, so {Group} and {Money} appear unchanged on
		// the board.
		String Group = "{Group}";
		String Money = "{Money}";
		if (Vault == 1) {
			// Concatenating with "" turns a null group into the text "null", which the last
			// replace in the chain changes to "0".
			Group = permission.getPrimaryGroup(p) + "";
			Money = economy.getBalance(p) + "";
		}
		final List<String> Lines = getConfig().getStringList("text");
		int Line = Lines.size();
		for (String s : Lines) {
			// Substitutions run in the order written. The final replace turns any literal "null",
			// whether it comes from a value or from the line itself, into "0".
			String Replaced = s.replace("{Name}", p.getName())
					.replace("{Displayname}", p.getDisplayName())
					.replace("{Time}", PlaceHolders.GetTime())
					.replace("{Online}", Bukkit.getOnlinePlayers().size() + "")
					.replace("{MaxPlayers}", Bukkit.getMaxPlayers() + "")
					.replace("{Health}", p.getHealth()+"")
					.replace("{Coords}", PlaceHolders.GetLoc(p))
					.replace("{Version}", getDescription().getVersion())
					.replace("{ServerVersion}", Bukkit.getVersion())
					.replace("{Group}", Group)
					.replace("{Money}", Money)
					.replace("{Health2}", PlaceHolders.GetHealth2(p))
					.replace("{Server}", "")
					.replace("{IP}", PlaceHolders.getIpAddress())
					.replace("{Port}", Bukkit.getPort() + "")
					.replace("{RAM}", PlaceHolders.GetRAM())
					.replace("{Ping}", PlaceHolders.GetPing(p))
					.replace("{Kills}", Stats.GetKills(p))
					.replace("{Deaths}", Stats.GetDeaths(p))
					.replace("{BlocksPlaced}", Stats.GetPlaced(p))
					.replace("{BlocksBroken}", Stats.GetBroken(p))
					.replace("null", "0");
			// The rendered text is the score's entry name, so two lines that render to the same
			// text share one entry and show as one row.
			final Score score = o.getScore(ChatColor.translateAlternateColorCodes('&', Replaced));
			score.setScore(--Line);
		}
		p.setScoreboard(board);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Refreshes every online player, not only the one joining, so the others' {Online} count
		// also updates.
		Addscoreboard();
	}

	public void Scheduler() {
		// A delay and period of 20 ticks each, which is one second at the normal 20 ticks per
		// second.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				Addscoreboard();
			}
		}, 20, 20);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Compares the alias that was typed, not cmd.getName(). Non-player senders get no reply.
		if(label.equalsIgnoreCase("SpigotBoard")) {
			if (!(sender instanceof Player)) {
				return true;
			}
			Player p = (Player) sender;
			if(args.length == 0) {
				p.sendMessage("§7§m----------------------");
				p.sendMessage("§9Spigot§6Board §eCommands:");
				p.sendMessage("§7§m----------------------");
				p.sendMessage("§f- §7/spigotboard reload");
				p.sendMessage("§f- §7/spigotboard version");
				p.sendMessage("§f- §7/spigotboard author");
			} else if(args[0].equalsIgnoreCase("reload")) {
				if(p.hasPermission("Spigotboard.reload")) {
					reloadConfig();
					p.sendMessage(prefix + "§7The §aConfig §7has been reloaded succesfully.");
				} else {
					p.sendMessage(prefix + "§cYour not allowed to reload the config!");
				}
			} else if(args[0].equalsIgnoreCase("version")) {
				// Shows the first line of the remote response as the latest release.
				p.sendMessage(prefix + "§7Checking versions please wait...");
				p.sendMessage(prefix + "§7Your current version is §a" + getDescription().getVersion());
				URL url = null;
				try {
					url = new URL("https://updates.example/SpigotBoardVersion.html");
				} catch (MalformedURLException e) {
					p.sendMessage("§cError While getting latest version from the web: " + e.getMessage());
				}
				InputStream is = null;
				try {
				    URLConnection connection = url.openConnection();
					connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.29 Safari/537.36");
				    is = connection.getInputStream();
				} catch (IOException e) {
					p.sendMessage("§cError While getting latest version from the web: " + e.getMessage());
				}
				if (is == null) {
					// Returning false makes Bukkit also send the command's usage message; the
					// error text has already been sent.
					return false;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				try {
					p.sendMessage(prefix + "§7The latest release is version §3" + reader.readLine());
				} catch (IOException e) {
					p.sendMessage("§cError While getting latest version from the web: " + e.getMessage());
				}
				try {
					is.close();
				} catch (IOException e) {
					p.sendMessage("§cError While closing the connection: " + e.getMessage());
				}

			} else if(args[0].equalsIgnoreCase("author")) {
				p.sendMessage(prefix + "§7Why do u care about the developers?");
				p.sendMessage(prefix + "§7The developers are §9Alex Doe & Sam Roe");
			} else {
				p.sendMessage(prefix + "§cSubcommand not found!");
			}
		}
		return true;
	}

	@EventHandler
	public void command(final PlayerCommandPreprocessEvent e) {
		// Case-insensitive prefix match, so ToggleCommand "sb" matches both "/sb" and "/SBX".
		// Cancelling keeps the command from being dispatched.
		if (e.getMessage().toLowerCase().startsWith("/" + getConfig().getString("ToggleCommand").toLowerCase())) {
			e.setCancelled(true);
			DisableScoreboard(e.getPlayer());
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void dmg(EntityDamageEvent event) {
		final Entity e = event.getEntity();
		if (e instanceof Player) {
			Addscoreboard();
		}
	}

	/**
	 * Toggles the sidebar. Hiding installs a board whose only objective is in BELOW_NAME with an
	 * empty name, and the sidebar is cleared. Unhiding rebuilds the board right away instead of
	 * waiting for the next tick.
	 */
	public void DisableScoreboard(Player p) {
		if (hide.contains(p)) {
			hide.remove(p);
			Addscoreboard1(p);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.unhide")));
		} else {
			@SuppressWarnings("deprecation")
			final Scoreboard board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
			final Objective o = board.registerNewObjective("Scoreboard", "dummy");
			o.setDisplayName(ChatColor.translateAlternateColorCodes('&', ""));
			o.setDisplaySlot(DisplaySlot.BELOW_NAME);
			board.clearSlot(DisplaySlot.SIDEBAR);
			p.setScoreboard(board);
			hide.add(p);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.hide")));

		}
	}

	@EventHandler
	public void KillDeath(PlayerDeathEvent e) {
		if(!(e.getEntity() instanceof Player)) return;
		// The death is counted before the killer check, so deaths without a player killer still
		// count. getKiller() returns null in that case, and instanceof is false for null.
		Stats.AddDeath(e.getEntity());
		if(!(e.getEntity().getKiller() instanceof Player)) return;
		Stats.AddKill(e.getEntity().getKiller());
	}
	@EventHandler
	public void BlocksPlaced(BlockPlaceEvent e) {
		// The counter goes up before the refresh, so the board already shows the new total.
		Stats.AddPlaced(e.getPlayer());
		Addscoreboard();
	}
	@EventHandler
	public void BlocksBroken(BlockBreakEvent e) {
		Stats.AddBroken(e.getPlayer());
		Addscoreboard();
	}

	/**
	 * Rereads disabledWorlds for each player, so config edits apply after a reload without a
	 * restart.
	 */
	public void Addscoreboard() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (hide.contains(p)) {
				continue;
			}
			if (getConfig().getStringList("disabledWorlds").contains(p.getWorld().getName())) {
				DisableScoreboard2(p);
				continue;
			}
			Addscoreboard1(p);
		}
	}

	/**
	 * Gives the same blank board as the hide branch but leaves the hide list untouched. Once the
	 * player leaves a disabled world, the next refresh gives the sidebar back.
	 */
	public void DisableScoreboard2(Player p) {
		@SuppressWarnings("deprecation")
		final Scoreboard board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
		final Objective o = board.registerNewObjective("Scoreboard", "dummy");
		o.setDisplayName(ChatColor.translateAlternateColorCodes('&', ""));
		o.setDisplaySlot(DisplaySlot.BELOW_NAME);
		board.clearSlot(DisplaySlot.SIDEBAR);
		p.setScoreboard(board);
	}
}
