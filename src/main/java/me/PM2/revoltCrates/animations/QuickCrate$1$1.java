package me.PM2.revoltCrates.animations;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$1$1 extends BukkitRunnable {
    final Item droppedItem;
    final QuickCrate$1 task;
    QuickCrate$1$1(QuickCrate$1 this$1, Item droppedItem) {
        task = this$1;
        this.droppedItem = droppedItem;
    }
    @Override
    public void run() {
        task.quickCrate.itemCollected = true;
        droppedItem.remove();
        task.quickCrate.updateViewers();
    }
}
