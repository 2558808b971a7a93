/*
 * Static helpers shared by the hologram code: sending a packet through a player's connection,
 * renaming a player's cached armor stand, and a shared tag string. updateHologramName reads the
 * tag, and other classes can change it through setTag.
 */
package me.PM2.HologramPackets.v1_13_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_13_R2.EntityArmorStand;
import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.Packet;
import net.minecraft.server.v1_13_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing = 1.9;
    public static double lineOffset = 0.245;
    public static double viewDistance = 16.0;

    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>)packet);
    }

    /**
     * The cached entity for this player and entity pair is renamed. The text is parsed as a JSON
     * chat component by ChatSerializer.a, and the metadata packet goes only to this player.
     */
    public static void updateHologramName(Player player, Entity entity, String text) {
        String currentTag = Util.getTag();
        LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);
        // The update runs when an entity is cached for the pair, or whenever the tag is null.
        if (currentTag == null || livingEntity != null) {
            EntityArmorStand entityArmorStand = (EntityArmorStand)((CraftLivingEntity)livingEntity).getHandle();
            entityArmorStand.setCustomName(IChatBaseComponent.ChatSerializer.a(text));
            Util.sendPacket(player, new PacketPlayOutEntityMetadata(entityArmorStand.getId(), entityArmorStand.getDataWatcher(), false));
        }
    }

    public static void setTag(String value) {
        tag = value;
    }

    public static String getTag() {
        return tag;
    }

    static {
        // The tag field is declared below this block with no initializer, so this empty string is
        // the value after class load.
        Util.setTag("");
    }

    private static String tag;
}
