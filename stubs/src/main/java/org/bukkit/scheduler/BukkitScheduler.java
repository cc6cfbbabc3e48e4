package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Bukkit's scheduler: repeating tasks run as the stand-in server's ticks pass.
public class BukkitScheduler {
	// Each task with its next tick and its period.
	public final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long tick;
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + Math.max(delay, 1), Math.max(period, 1)});
		return tasks.size();
	}
	// Advances one tick and runs each task that is due; a task that throws is reported and the rest go on.
	public void tick() {
		tick++;
		tasks.forEach((task, time) -> {
			if (time[0] == tick) {
				time[0] += time[1];
				try {
					task.run();
				} catch (RuntimeException e) {
					Bukkit.getServer().report(e);
				}
			}
		});
	}
}
