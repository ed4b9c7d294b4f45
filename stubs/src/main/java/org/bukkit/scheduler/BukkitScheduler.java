// Stand-in for the Bukkit API: its one thread is the server's main thread.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BukkitScheduler {
	public final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));

	public void scheduleSyncDelayedTask(Object plugin, Runnable task, long delay) {
		main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
	}
}
