package me.PM2.revoltCrates.hologramHandler;

import java.util.HashSet;
import java.util.Set;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A client-side armor stand (a text line and/or an item) that exists only as packets sent through
 * an INMSHandler.
 */
public class PacketHologram {

    private Location location;
    private final INMSHandler handler;

    private ItemStack item;
    private ItemStack altItem;
    private Reward reward;
    private boolean removed;
    private boolean visible;

    /**
     * This entity lives only in the handler. No real entity is spawned in the world.
     */
    private final Object entity;
    private final Set<Player> viewers = new HashSet<>();
    // Viewers that have not been sent the last move yet
    private final Set<Player> moved = new HashSet<>();

    public PacketHologram(String text, Location location, double y, INMSHandler handler) {
        // Only the stand takes y. The stored location keeps its own height, so getLocation can
        // differ from where the stand shows.
        this.location = location;
        this.handler = handler;
        // the stand at the location, raised or lowered to y
        entity = handler.createNamedArmorStand(text, location.clone().add(0, y - location.getY(), 0), false);
        handler.setRotation(entity, location.getYaw(), location.getPitch(), location.getYaw());
    }

    // A box stand; the handler makes no small stands, so the flag changes nothing.
    public PacketHologram(String text, Location location, boolean small, INMSHandler handler) {
        this(text, location, location.getY(), handler);
    }

    public PacketHologram(String text, Location location, double y, INMSHandler handler, float rotX, float rotY, float rotZ) {
        this(text, location, y, handler);
        handler.setHeadRotation(entity, rotX, rotY, rotZ);
    }

    // Guard flag of Hologram: null is the normal path.
    public static RevoltCrates[] getGuard() {
        return null;
    }

    // Spawns it for the player, who becomes a viewer; full also puts the item on.
    public void showToPlayer(Player player, boolean full) {
        viewers.add(player);
        // A fresh spawn already stands at the current place, so any pending move is dropped.
        moved.remove(player);
        // The spawn goes first so the metadata and equipment that follow have an entity to apply
        // to.
        handler.sendPacket(player, handler.createMobPacket(handler.getLivingEntity(entity)));
        handler.sendPacket(player, handler.createMetadataPacket(entity));
        // item wins over altItem. With neither set, no equipment packet is sent, even when full is
        // true.
        ItemStack shown = item != null ? item : altItem;
        if (full && shown != null) {
            handler.sendPacket(player, handler.createEquipmentPacket(entity, shown));
        }
    }

    // Sends a viewer the move it has not had yet.
    public void showTo(Player player) {
        // remove is true only for a pending viewer, so each move is sent at most once per viewer.
        if (moved.remove(player)) {
            handler.sendPacket(player, handler.createEntityTeleportPacket(entity));
        }
    }

    /**
     * Sends pending moves to every viewer. Viewers already up to date get nothing.
     */
    public void update() {
        viewers.forEach(this::showTo);
    }

    // The packet that takes this hologram away from a client.
    public Object getDestroyPacket() {
        return handler.createDestroyPacket(entity);
    }

    // Takes it away from its viewers for good.
    public void despawn() {
        // Afterwards update and updateName reach no one. showToPlayer still adds viewers; removed
        // does not stop it.
        removed = true;
        viewers.forEach(player -> handler.sendPacket(player, getDestroyPacket()));
        viewers.clear();
        moved.clear();
    }

    public void updateItem(ItemStack item) {
        this.item = item;
        handler.setItem(entity, item);
        // Every viewer gets the item, including those shown without full.
        viewers.forEach(player -> handler.sendPacket(player, handler.createEquipmentPacket(entity, item)));
    }

    // The head pose, in degrees; viewers get it with the next name update.
    public void setTransform(int x, int y, int z) {
        // Nothing is sent here.
        handler.setHeadRotation(entity, x, y, z);
    }

    public void updateName() {
        viewers.forEach(player -> handler.sendPacket(player, handler.createMetadataPacket(entity)));
    }

    public void moveTo(Location location) {
        this.location = location;
        // Coordinates are cast to float, so fractions lose precision far from the origin.
        handler.teleport(entity, (float) location.getX(), (float) location.getY(), (float) location.getZ());
        handler.setRotation(entity, location.getYaw(), location.getPitch(), location.getYaw());
        // Viewers see the move only on the next update or showTo.
        moved.addAll(viewers);
    }

    public int getEntityId() {
        // The handler's id is taken as an Integer; any other type throws ClassCastException.
        return (Integer) handler.getEntityId(entity);
    }

    public Location getLocation() {
        // A copy, so callers cannot move the stored location.
        return location.clone();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        // This only stores the item. Unlike updateItem, nothing is sent, and the item is used on
        // the next showToPlayer with full.
        this.item = item;
    }

    public void setAltItem(ItemStack altItem) {
        this.altItem = altItem;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }
}
