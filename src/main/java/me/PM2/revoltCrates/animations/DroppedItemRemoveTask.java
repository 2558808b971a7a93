/*
 * Deletes the floating reward item when its delay ends.
 */
package me.PM2.revoltCrates.animations;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

class DroppedItemRemoveTask extends BukkitRunnable {
    final Item droppedItem;
    final RewardDropTask task;
    DroppedItemRemoveTask(RewardDropTask task, Item droppedItem) {
        this.task = task;
        this.droppedItem = droppedItem;
    }
    @Override
    public void run() {
        // This is set before updateViewers, which sends closePacket to each viewer while the flag
        // is true and then clears it.
        task.quickCrate.itemCollected = true;
        droppedItem.remove();
        task.quickCrate.updateViewers();
    }
}
