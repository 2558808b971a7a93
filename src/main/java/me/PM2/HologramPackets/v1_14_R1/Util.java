/*
 * Static packet helpers for this server version. sendPacket writes a raw server packet to one
 * player's connection. showCustomName renames a cached armor stand and sends its new metadata to
 * that player only. A static switch, set with setEnabled, decides in showCustomName whether a
 * missing cached entity ends the call early, and other classes read it through isDisabled.
 */
package me.PM2.HologramPackets.v1_14_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_14_R1.EntityArmorStand;
import net.minecraft.server.v1_14_R1.IChatBaseComponent;
import net.minecraft.server.v1_14_R1.Packet;
import net.minecraft.server.v1_14_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineOffset = 0.245d;
    public static double standHeight = 1.9d;
    public static double viewRange = 16.0d;
    private static boolean enabled = true;

    /**
     * The object is cast to a server packet, so any other type throws ClassCastException.
     */
    public static void sendPacket(Player player, Object obj) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) obj);
    }

    public static void showCustomName(Player player, Entity entity, String str) {
        // The early return for a missing cached entity happens only while the switch is on.
        boolean enabled = isEnabled();
        LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);
        if (enabled) {
            if (livingEntity == null) {
                return;
            }
        }
        // The cached living entity must be backed by an armor stand for this cast.
        EntityArmorStand entityArmorStand = (EntityArmorStand) ((CraftLivingEntity) livingEntity).getHandle();
        entityArmorStand.setCustomName(IChatBaseComponent.ChatSerializer.a(str));
        // The metadata packet goes only to this player, so the new name reaches no other client
        // through this call.
        sendPacket(player, new PacketPlayOutEntityMetadata(entityArmorStand.getId(), entityArmorStand.getDataWatcher(), false));
    }

    public static void setEnabled(boolean enabled) {
        Util.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * SkullUpdateTask uses this to decide whether to pass new key data to RevoltCrates.
     */
    public static boolean isDisabled() {
        return !isEnabled();
    }
}
