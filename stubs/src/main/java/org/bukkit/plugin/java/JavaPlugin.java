// Stand-in for Bukkit's JavaPlugin: config.yml falls back to the jar's.
package org.bukkit.plugin.java;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

/**
 * Bukkit's constructor refuses classes outside its plug-in loader; this one doesn't.
 */
public class JavaPlugin implements Plugin {
	public PluginDescriptionFile description = new PluginDescriptionFile();
	public ClassLoader jar;
	public File dataFolder;
	FileConfiguration config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public Server getServer() { return Bukkit.getServer(); }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * A jar without config.yml makes the reader throw; Bukkit then just skips defaults.
	 */
	public void reloadConfig() {
		FileConfiguration defaults = new FileConfiguration();
		defaults.load(new InputStreamReader(jar.getResourceAsStream("config.yml"), UTF_8));
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		config.setDefaults(defaults);
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = jar.getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
