/*
 * Keeps a client-side fake living entity positioned above a real entity for one player, sending
 * that player a teleport packet on every server tick. Building an instance starts the repeating
 * task at once and registers it with PacketUpdateTaskManager under the fake entity. Each run first
 * checks whether it should stop: an offline player or a dead tracked entity clears the matching
 * cache entries and cancels the task. Otherwise it recomputes the height and resends the position.
 */
package me.PM2.HologramPackets.v1_8_R3.runnable;

import me.PM2.HologramPackets.EntityHitbox;
import me.PM2.HologramPackets.v1_8_R3.Util;
import me.PM2.HologramPackets.v1_8_R3.cache.CacheManager;
import me.PM2.HologramPackets.v1_8_R3.cache.LineCacheManager;
import me.PM2.HologramPackets.v1_8_R3.cache.PacketUpdateTaskManager;
import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PacketUpdateTask implements Runnable {

    private final Player player;
    private final EntityLiving living;
    private final Entity entity;

    private BukkitTask task;
    private final double offset;

    public PacketUpdateTask(Player player, EntityLiving living, Entity entity) {
        this(player, living, entity, 0d);
    }

    public PacketUpdateTask(Player player, EntityLiving living, Entity entity, double offset) {
        this.player = player;
        this.living = living;
        this.entity = entity;
        this.offset = offset;
        // Delay 0 and period 1 run this every tick from the next tick on; cancelTask is the only
        // way this class stops it.
        this.task = Bukkit.getScheduler().runTaskTimer(RevoltCrates.getInstance(), this, 0, 1);
        PacketUpdateTaskManager.putTask(living, this);
    }

    @Override
    public void run() {
        // With the player gone, no packet is sent; only that player's cached data is dropped.
        if (!player.isOnline()) {
            CacheManager.removePlayer(player);
            LineCacheManager.removePlayer(player);
            cancelTask();
            return;
        }

        // The destroy packet removes the fake entity from this player's client before the entity's
        // cache entries are cleared.
        if (entity.isDead()) {
            PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(living.getId());
            Util.sendPacket(player, destroy);
            CacheManager.removeEntity(entity);
            LineCacheManager.removeEntity(entity);
            cancelTask();
            return;
        }

        // Keep the fake entity positioned above the tracked entity's hitbox
        Location l = entity.getLocation();
        // For example, an entity at y 64.0 with a hitbox height of 1.8 and an offset of 0.25
        // places the fake entity at y 66.05.
        double y = l.getY() + EntityHitbox.fromEntity(entity).getSize().getY() + offset;
        living.setLocation(l.getX(), y, l.getZ(), l.getYaw(), l.getPitch());
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport(living);
        Util.sendPacket(player, teleport);
    }

    public void cancelTask() {
        // A null task means the task is already cancelled, so repeated calls do nothing.
        if (task == null) {
            return;
        }

        Bukkit.getScheduler().cancelTask(task.getTaskId());
        task = null;
    }
}
