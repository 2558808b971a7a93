/*
 * Maps entity IDs to PacketUpdateTask instances, so getTask(LivingEntity), getTask(int) and
 * removeTask all reach the same entries through the integer ID.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPackets.Main.runnable.PacketUpdateTask;

import org.bukkit.entity.LivingEntity;

public class PacketUpdateTaskManager {

    private static final Map<Integer, PacketUpdateTask> tasks = new HashMap<>();

    /**
     * A second task under the same ID replaces the first in the map; nothing here stops or cancels
     * the replaced task.
     */
    public static void putTask(Integer entityId, PacketUpdateTask task) {
        tasks.put(entityId, task);
    }

    public static PacketUpdateTask getTask(LivingEntity livingEntity) {
        return tasks.get(livingEntity.getEntityId());
    }

    public static void removeTask(LivingEntity livingEntity) {
        tasks.remove(livingEntity.getEntityId());
    }

    public static PacketUpdateTask getTask(int i) {
        return tasks.get(i);
    }
}
