/*
 * Static helpers: send NMS packets through a player's connection, rename the armor stand cached
 * for a viewer, and hold a global suppression flag. Armor stand size and tracking distance are
 * public, mutable static values.
 */
package me.PM2.HologramPackets.v1_9_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R1.EntityArmorStand;
import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    public static double armorStandWidth = 0.245;
    public static double armorStandHeight = 1.9;
    public static double trackingDistance = 16;
    private static boolean suppressed = false;

    /**
     * Taking Object spares callers the NMS Packet type; a non-Packet argument throws
     * ClassCastException.
     */
    public static void sendPacket(Player p, Object packet) {
        ((CraftPlayer) p).getHandle().playerConnection
                .sendPacket((Packet) packet);
    }

    public static void setNameTag(Player to, Entity pair, String name) {
        LivingEntity living = CacheManager.getLivingEntity(to, pair);
        // Returns early only when suppression is off and no entity is cached for this viewer and
        // pair.
        if (Util.isNotSuppressed() && living == null) {
            return;
        }
        EntityArmorStand as = (EntityArmorStand) ((CraftLivingEntity) living).getHandle();
        as.setCustomName(name);

        // The metadata packet carrying the new name goes only to the given player.
        sendPacket(to, new PacketPlayOutEntityMetadata(as.getId(), as.getDataWatcher(), false));
    }

    /**
     * The flag is static, so one call changes the behaviour of every later setNameTag call.
     */
    public static void setSuppressed(boolean value) {
        suppressed = value;
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static boolean isNotSuppressed() {
        return !isSuppressed();
    }

}
