// Stand-in for the server's org.bukkit.scheduler.BukkitTask (Bukkit API): only the members this plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
