/*
 * Runs when the quick crate reveals its reward: it drops a display copy of the rolled reward above
 * the crate block with a named armor stand below it, then schedules the removal and finishing
 * tasks. With the drop at tick 0, the item goes at 56 ticks, the stand at 66 and the finish at 74,
 * so the name outlives the item and cleanup runs last.
 */
package me.PM2.revoltCrates.animations;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.utils.ArmorStandBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RewardDropTask extends BukkitRunnable {
    final Block block;
    final RevoltCrates revoltCrates;
    final Utils utils;
    final Crate crate;
    final Player player;
    final QuickCrate quickCrate;
    RewardDropTask(QuickCrate quickCrate, Block block, RevoltCrates revoltCrates, Utils utils, Crate crate, Player player) {
        this.quickCrate = quickCrate;
        this.block = block;
        this.revoltCrates = revoltCrates;
        this.utils = utils;
        this.crate = crate;
        this.player = player;
    }
    @Override
    public void run() {
        if (block.getType() == Material.CHEST || block.getType() == Material.ENDER_CHEST) {
            // Makes the next updateViewers send openPacket; that packet is only built for chest
            // and ender chest blocks.
            quickCrate.blockReplaced = true;
        }

        Item droppedItem = block.getLocation().getWorld().dropItem(block.getLocation().clone().add(0.5, 1.5, 0.5), quickCrate.reward.getSaveableItem().getItemStack().clone());
        droppedItem.setVelocity(droppedItem.getVelocity().zero());
        // Zero velocity and the largest pickup delay keep the display copy in place and
        // effectively impossible to pick up.
        droppedItem.setPickupDelay(Integer.MAX_VALUE);
        revoltCrates.addDroppedItem(droppedItem);
        ArmorStand nameStand = new ArmorStandBuilder(block.getLocation().clone().add(0.5, 0.5, 0.5))
                .makeSmall().hide().disableGravity().customName(true, RevoltCrates.colorize(quickCrate.reward.getSaveableItem().getName())).build();
        revoltCrates.addArmorStand(nameStand);
        (new DroppedItemRemoveTask(this, droppedItem)).runTaskLater(RevoltCrates.getInstance(), 56);
        (new NameStandRemoveTask(this, nameStand)).runTaskLater(RevoltCrates.getInstance(), 66);
        (new QuickCrateFinishTask(this)).runTaskLater(RevoltCrates.getInstance(), 74);
    }
}
