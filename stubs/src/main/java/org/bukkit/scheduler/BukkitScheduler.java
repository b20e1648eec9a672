// Stand-in for Bukkit's scheduler: repeating tasks run on the server's ticks.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	final Map<Runnable, Plugin> tasks = new LinkedHashMap<>();
	long tick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		long first = tick + delay;
		tasks.put(() -> {
			// Delay 0 waits a full period here; Bukkit runs next tick.
			if (tick >= first && (tick - first) % period == 0) task.run();
		}, plugin);
		return tasks.size();
	}

	public void cancelTasks(Plugin plugin) { tasks.values().removeIf(plugin::equals); }

	public void tick() {
		tick++;
		new ArrayList<>(tasks.keySet()).forEach(Runnable::run);
	}
}
