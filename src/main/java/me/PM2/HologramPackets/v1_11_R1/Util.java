/*
 * Static helpers for writing raw packets to a player's connection and for renaming an armor stand
 * for one player. A rename changes the custom name on the server-side entity and sends only that
 * player a metadata packet. The class also holds shared numeric settings and a settable int array
 * that the rename method reads.
 */
package me.PM2.HologramPackets.v1_11_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_11_R1.EntityArmorStand;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double nameOffset = 0.245;
    public static double hologramSpacing = 1.9;
    public static double viewRange = 16;

    private static int[] buffer = new int[5];

    /**
     * The packet is cast to the server Packet type, so passing any other object throws
     * ClassCastException.
     */
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    public static void renameArmorStand(Player owner, Entity entity, String name) {
        int[] data = Util.getBuffer();
        // Looks up the entity that the cache keeps for this owner and entity pair.
        LivingEntity livingEntity = CacheManager.getLivingEntity(owner, entity);
        if(data == null || livingEntity != null) {
            EntityArmorStand ent = ((EntityArmorStand) ((CraftLivingEntity) livingEntity).getHandle());
            ent.setCustomName(name);
            // With false as the last argument, the packet carries only the watcher values that
            // changed, such as the new name, not the full set.
            PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(ent.getId(), ent.getDataWatcher(), false);
            Util.sendPacket(owner, metadataPacket);
        }
    }

    /**
     * Replaces the shared array; getBuffer hands back this same reference, not a copy.
     */
    public static void setBuffer(final int[] buffer) {
        Util.buffer = buffer;
    }

    public static int[] getBuffer() {
        return Util.buffer;
    }
}
