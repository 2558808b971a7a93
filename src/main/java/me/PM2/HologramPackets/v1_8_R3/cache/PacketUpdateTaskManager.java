/*
 * Maps each NMS living entity to the PacketUpdateTask registered for it, in a static HashMap with
 * put, get and remove helpers. A second put for the same entity replaces the earlier task, and
 * getTask returns null for an entity that has none. It also holds the static int array that the
 * cache classes read through getGuard.
 */
package me.PM2.HologramPackets.v1_8_R3.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPackets.v1_8_R3.runnable.PacketUpdateTask;

import net.minecraft.server.v1_8_R3.EntityLiving;

public class PacketUpdateTaskManager
{
    private static final Map<EntityLiving, PacketUpdateTask> tasks;
    private static int[] guard;
    
    static {
        setGuard(new int[2]);
        tasks = new HashMap<>();
    }
    
    public PacketUpdateTaskManager() {
        super();
    }
    
    public static void putTask(final EntityLiving entityLiving, final PacketUpdateTask packetUpdateTask) {
        PacketUpdateTaskManager.tasks.put(entityLiving, packetUpdateTask);
    }
    
    public static PacketUpdateTask getTask(final EntityLiving entityLiving) {
        return PacketUpdateTaskManager.tasks.get(entityLiving);
    }
    
    /**
     * Only drops the map entry and does not cancel the task, so a running task keeps going until
     * it is stopped elsewhere.
     */
    public static void removeTask(final EntityLiving entityLiving) {
        PacketUpdateTaskManager.tasks.remove(entityLiving);
    }
    
    public static void setGuard(final int[] guard) {
        PacketUpdateTaskManager.guard = guard;
    }
    
    public static int[] getGuard() {
        return PacketUpdateTaskManager.guard;
    }
}
