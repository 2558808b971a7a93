/*
 * Keeps one viewer's packet-only stand positioned over a real entity. The constructor schedules
 * the task on the main thread to run every tick starting at once, and registers it in
 * PacketUpdateTaskManager under the stand's entity id. Each run takes one of three paths: tear
 * down if the viewer is offline, tear down if the entity is dead, or move the stand to the entity
 * and send the viewer a teleport packet. cancelTask stops the task; run calls it, and so does
 * AbstractNMSHandler.hideCustomName.
 */
package me.PM2.HologramPackets.Main.runnable;

import me.PM2.HologramPackets.EntityHitbox;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.HologramPackets.Main.cache.LineCacheManager;
import me.PM2.HologramPackets.Main.cache.PacketUpdateTaskManager;
import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Moves one viewer's name-tag stand to follow a real entity, through the version's handler, every
 * tick until the viewer leaves or the entity dies.
 */
public class PacketUpdateTask implements Runnable {

    private final Player player;
    private final LivingEntity living;
    private final Entity entity;
    private final double offset;
    /**
     * The handler is fetched once when the task is created and used for every later tick.
     */
    private final INMSHandler handler = NameTagAPI.getNmsHandler();

    private BukkitTask task;

    public PacketUpdateTask(Player player, LivingEntity living, Entity entity) {
        this(player, living, entity, 0d);
    }

    public PacketUpdateTask(Player player, LivingEntity living, Entity entity, double offset) {
        this.player = player;
        this.living = living;
        this.entity = entity;
        this.offset = offset;
        // Delay 0 and period 1 tick. Because the task schedules itself here, creating it with new
        // is enough to start it.
        this.task = Bukkit.getScheduler().runTaskTimer(RevoltCrates.getInstance(), this, 0, 1);
        PacketUpdateTaskManager.putTask(living.getEntityId(), this);
    }

    @Override
    public void run() {
        // When the viewer is offline, all of that viewer's cached stands and lines are cleared,
        // not only this one, and no packets are sent.
        if (!player.isOnline()) {
            CacheManager.removePlayer(player);
            LineCacheManager.removePlayer(player);
            cancelTask();
            return;
        }

        // When the entity is dead, only this viewer gets the destroy packet, but the entity's
        // cache entries are removed for every viewer.
        if (entity.isDead()) {
            handler.sendPacket(player, handler.createDestroyPacket(living));
            CacheManager.removeEntity(entity);
            LineCacheManager.removeEntity(entity);
            cancelTask();
            return;
        }

        Location l = entity.getLocation();
        // The height is the entity's y plus its hitbox height plus the extra offset: 70 + 1.8 +
        // 0.25 gives 72.05.
        double y = l.getY() + EntityHitbox.fromEntity(entity).getSize().getY() + offset;
        // The stand's own position is set first because the teleport packet built on the next line
        // takes its coordinates from the entity.
        handler.teleport(living, (float) l.getX(), (float) y, (float) l.getZ());
        handler.sendPacket(player, handler.createEntityTeleportPacket(living));
    }

    public void cancelTask() {
        // A null task means the task was already cancelled, so repeated calls do nothing.
        if (task == null) {
            return;
        }

        Bukkit.getScheduler().cancelTask(task.getTaskId());
        PacketUpdateTaskManager.removeTask(living);
        task = null;
    }
}
