/*
 * Holds static hologram settings and a shared int counter, and sends a renamed armor stand's
 * metadata to one player through that player's connection. SkullUpdateTask raises the counter.
 * getStateOffset maps it to 70 while it is 0 and to 0 otherwise, and updateHologramName uses that
 * offset to decide whether a missing cached entity ends the call.
 */
package me.PM2.HologramPackets.v1_16_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R2.EntityArmorStand;
import net.minecraft.server.v1_16_R2.IChatBaseComponent;
import net.minecraft.server.v1_16_R2.Packet;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double spacing = 0.245D;
    public static double standHeight = 1.9D;
    public static double viewDistance = 16.0D;
    private static int state = 0;

    static {
        setState(0);
    }

    /**
     * The casts require a CraftBukkit player and a value that is an NMS Packet.
     */
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
    }

    public static void updateHologramName(Player player, Entity entity, String newName) {
        LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);
        int offset = getStateOffset();
        // the missing-entity check only applies while the state is still 0
        if (offset != 0 && livingEntity == null) {
            return;
        }
        // With a nonzero state, a null cache result is not filtered out before this cast.
        EntityArmorStand stand = (EntityArmorStand) ((CraftLivingEntity) livingEntity).getHandle();
        stand.setCustomName(IChatBaseComponent.ChatSerializer.a(newName));
        // With false, the packet carries only the watcher entries marked as changed, which include
        // the new name.
        sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        int current = state;
        return current;
    }

    public static int getStateOffset() {
        int current = getState();
        // For example, a state of 0 gives 70, and a state of 1 or -3 gives 0.
        return current == 0 ? 70 : 0;
    }
}
