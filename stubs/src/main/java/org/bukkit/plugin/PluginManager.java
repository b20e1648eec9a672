// Stand-in for Bukkit's PluginManager: enabled plug-ins and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }
	public Plugin getPlugin(String name) { return plugins.get(name); }

	/**
	 * No onDisable call here, and the plug-in leaves getPlugin; Bukkit calls onDisable and keeps
	 * it listed.
	 */
	public void disablePlugin(Plugin plugin) {
		plugins.values().remove(plugin);
		listeners.values().removeIf(plugin::equals);
		Bukkit.getServer().getScheduler().cancelTasks(plugin);
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
	}
}
