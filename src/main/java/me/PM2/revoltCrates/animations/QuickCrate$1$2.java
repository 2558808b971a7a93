package me.PM2.revoltCrates.animations;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$1$2 extends BukkitRunnable {
    final ArmorStand nameStand;
    final QuickCrate$1 task;
    QuickCrate$1$2(QuickCrate$1 this$1, ArmorStand nameStand) {
        task = this$1;
        this.nameStand = nameStand;
    }
    @Override
    public void run() {
        nameStand.remove();
    }
}
