/*
 * Holds layout values and packet helpers for v1_10_R1: sendPacket writes an NMS packet straight to
 * a player's connection, and updateNameTag renames the armor stand cached for an observer and
 * entity, then sends that observer a metadata packet.
 */
package me.PM2.HologramPackets.v1_10_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing = 0.245;

    public static double armorStandHeight = 1.9;

    public static void sendPacket(Player player, Object packet) {
        CraftPlayer craftPlayer = (CraftPlayer) player;
        // The packet must be an NMS Packet of this version, or the cast throws ClassCastException.
        craftPlayer.getHandle().playerConnection.sendPacket((Packet) packet);
    }

    private static String[] tokens;

    static {
        // Tokens start null, so updateNameTag depends only on the cache lookup until another
        // caller sets them.
        setTokens((String[]) null);
    }

    public static double viewDistance = 16;

    // updates the name tag of an entity as seen by the observing player
    public static void updateNameTag(Player observer, Entity entity, String name) {

        String[] tokens = Util.getTokens();

        LivingEntity ent = CacheManager.getLivingEntity(observer, entity);

        // With tokens null, the body runs only when the cache returned an entity for this observer
        // and entity pair.
        if((tokens != null) || (ent != null)) {
            EntityArmorStand stand = (EntityArmorStand) ((CraftLivingEntity) ent).getHandle();

            // update the armor stand
            stand.setCustomName(name);

            // send an entitymetadata packet to the observer
            sendPacket(observer, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(),
                    false));
        }
    }

    public static void setTokens(String[] tokens) {
        Util.tokens = tokens;
    }

    public static String[] getTokens() {
        return Util.tokens;
    }
}
