/*
 * Static helpers for a hologram layer: one writes raw server packets to a player's connection, and
 * another renames a player's cached armor-stand entity and sends only the changed metadata to that
 * player. A shared token string, empty at start, is stored and returned through setToken and
 * getToken and is also checked while renaming.
 */
package me.PM2.HologramPackets.v1_15_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    private static String token = "";
    public static double lineOffset = 0.245D;
    public static double standHeight = 1.9D;
    public static double viewDistance = 16.0D;

    /**
     * The packet is cast to the server packet type, and the player must be a CraftPlayer.
     */
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
    }

    public static void updateHologramName(Player player, Entity entity, String name) {
        EntityArmorStand nmsStand;

        String receivedToken = getToken();
        // Looks up the stand cached for this player and entity; when the token is non-null, a
        // missing stand ends the call without sending anything.
        LivingEntity bukkitStand = CacheManager.getLivingEntity(player, entity);
        if (receivedToken != null) {
            if (bukkitStand == null) {
                return;
            }
        }

        nmsStand = (EntityArmorStand)((CraftLivingEntity)bukkitStand).getHandle();
        // The name is parsed as a JSON chat component before it is set.
        nmsStand.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
        // With false, only dirty watcher entries are sent, which after setCustomName includes the
        // new name.
        sendPacket(player, (new PacketPlayOutEntityMetadata(nmsStand.getId(), nmsStand.getDataWatcher(), false)));
    }

    public static void setToken(String token) {
        Util.token = token;
    }

    public static String getToken() {
        return token;
    }
}
