/*
 * Holds shared hologram settings and two packet helpers. sendPacket pushes a raw NMS packet down
 * one player's connection. updateHologramName finds the armor stand that CacheManager holds for
 * that player and entity, sets its name, and sends the changed metadata to that player alone, so
 * each viewer's stand is renamed separately.
 */
package me.PM2.HologramPackets.v1_8_R3;

import me.PM2.HologramPackets.v1_8_R3.cache.CacheManager;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util
{
    /**
     * These settings are public, static and mutable, set only in the static initializer, so any
     * caller can change them for every hologram at once.
     */
    public static double lineOffset;
    public static double hologramHeight;
    public static double viewDistance;
    private static int[] guard;
    
    static {
        Util.lineOffset = 0.245;
        setGuard(new int[3]);
        Util.hologramHeight = 1.9;
        Util.viewDistance = 16.0;
    }
    
    public Util() {
        super();
    }
    
    /**
     * The player must be a CraftPlayer and the packet an NMS Packet, or the casts throw
     * ClassCastException.
     */
    public static void sendPacket(final Player player, final Object packet) {
        final PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
        playerConnection.sendPacket((Packet)packet);
    }
    
    /**
     * Returns without sending when the player has no cached entity for this hologram. A cached
     * entity that is not an armor stand fails the cast.
     */
    public static void updateHologramName(final Player player, final Entity entity, final String customName) {
        final int[] guard = getGuard();
        final EntityLiving livingEntity = CacheManager.getLivingEntity(player, entity);
        if (guard != null) {
            if (livingEntity == null) {
                return;
            }
        }
        final EntityArmorStand entityArmorStand = (EntityArmorStand)livingEntity;
        entityArmorStand.setCustomName(customName);
        // Passing false sends only the watcher values marked as changed, and the new custom name
        // is one of them.
        sendPacket(player, new PacketPlayOutEntityMetadata(entityArmorStand.getId(), entityArmorStand.getDataWatcher(), false));
    }
    
    public static void setGuard(final int[] guard) {
        Util.guard = guard;
    }
    
    public static int[] getGuard() {
        return Util.guard;
    }
}
