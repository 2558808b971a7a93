/*
 * Declares the server-version-specific operations for showing, hiding and updating entity name
 * tags per player, and for building, sending and applying raw packets and entity state. Entity,
 * packet and location handles are typed Object, so callers compile without the server's internal
 * classes. The create methods also return Object, so their results can be handed straight to
 * sendPacket or sendPacketAt. NameTagAPI picks and instantiates the implementing class by
 * reflection at setup. Its refreshAllPlayers calls refreshPlayer and then clearNameTags for each
 * online player.
 */
package me.PM2.HologramPackets;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface INMSHandler {


    void sendCustomName(Player p, Entity mob, String text);

    void hideCustomName(Player p, Entity mob);

    /**
     * The wildcard collection type lets Bukkit.getOnlinePlayers() be passed directly to this
     * method and to the other methods that take a collection.
     */
    void sendCustomNameToAll(Collection<? extends Player> players, Entity mob, String text);
    
    void hideCustomNameFromAll(Collection<? extends Player> players, Entity mob);

    void updateCustomName(Player p, Entity mob, String s);

    void sendCustomNameToPlayers(Collection<? extends Player> players, Entity mob, String text);

    void sendNameTagLine(Player p, Entity mob, int index);

    void sendNameTagLineToPlayers(Collection<? extends Player> players, Entity mob, int index);

    /**
     * NameTagAPI.refreshAllPlayers calls this right after refreshPlayer for the same player, so an
     * implementation sees the two calls in that order.
     */
    void clearNameTags(Player p);

    void refreshPlayer(Player p);


    /**
     * Takes the packet as Object, which matches what the create...Packet methods below return.
     */
    void sendPacket(Player player, Object packet);

    Object getDataWatcher(LivingEntity entity);

    Object getHandle(LivingEntity entity);

    Object createMobPacket(LivingEntity livingEntity);

    Object createNamedEntity(String typeName, Location loc, double yOffset);

    Object createNamedArmorStand(String label, Location loc, boolean useGravity);

    LivingEntity getLivingEntity(Object nmsEntity);

    Object createEquipmentPacket(Object entity, ItemStack item);

    void moveTo(Object entity, float x, float y, float z);

    void teleport(Object entity, float x, float y, float z);

    void setPosition(Object entity, float x, float y, float z);

    void setRotation(Object entity, float yaw, float pitch, float bodyYaw);

    void setVelocity(Object entity, float x, float y, float z);

    Object getNmsEntity(Object entity);

    void setCustomName(Object nmsEntity, String name);

    Object toPacketLocation(Location location);

    Object createMainHandPacket(Object entity, ItemStack item);

    Object createOffHandPacket(Object entity, ItemStack item);

    Object createHelmetPacket(Object entity, ItemStack item);

    Object createSlotPacket(Object entity, ItemStack item);

    Object createBlockChangePacket(Location location);

    void setHeadRotation(Object entity, float yaw, float pitch, float headYaw);

    void setInvisible(Object entity, boolean invisible);

    String getCustomName(Object obj);

    Object createTeleportPacket(Location location);

    Object createEnderChestLidPacket(Location location, boolean open);

    Object createBlockPacket(Location location);

    Object createChestLidPacket(Location location, boolean open);

    void sendPacketAt(Location location, Object packet);

    void sendLocation(Player player, Location location);

    Object createItemAtLocation(Location location, ItemStack item);

    Object getEntityId(Object packet);

    void setItem(Object entity, ItemStack item);

    void injectHandler(Player player);

    void removeHandler(Player player);

    Object createDestroyPacket(Object entity);

    Object createMetadataPacket(Object entity);

    Object createEntityTeleportPacket(Object entity);
}
