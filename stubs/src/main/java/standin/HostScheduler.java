// A stand-in host for trying the plug-in, not a server: a scheduler that records tasks, gives them ids and cancels them, but never runs them.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Unlike Bukkit's scheduler, tasks are only recorded and logged and never run, so one-shot tasks
 * also stay in the map until cancelled.
 */
final class HostScheduler implements BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;

    final class Task implements BukkitTask {
        private final int id;

        private Task(int id) {
            this.id = id;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        Task task = new Task(nextId++);
        tasks.put(task.id, task);
        Host.say("task " + task.id + " scheduled" + (async ? " (async)" : "") + ": " + runnable.getClass().getName()
                + " after " + delay + " ticks" + (period > 0 ? ", every " + period + " ticks" : ""));
        return task;
    }

    synchronized int pendingCount() {
        return tasks.size();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, 0, 0, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0, false);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, period, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, period, true);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, period, false).id;
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        if (tasks.remove(taskId) != null) {
            Host.say("task " + taskId + " cancelled");
        }
    }

    // Nothing ever runs here.
    @Override
    public boolean isCurrentlyRunning(int taskId) {
        // Always false because no task ever runs.
        return false;
    }
}
