/*
 * Removes the reward's name armor stand when it runs; RewardDropTask schedules it ten ticks after
 * the item is removed.
 */
package me.PM2.revoltCrates.animations;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

class NameStandRemoveTask extends BukkitRunnable {
    final ArmorStand nameStand;
    final RewardDropTask task;
    NameStandRemoveTask(RewardDropTask task, ArmorStand nameStand) {
        this.task = task;
        this.nameStand = nameStand;
    }
    @Override
    public void run() {
        nameStand.remove();
    }
}
