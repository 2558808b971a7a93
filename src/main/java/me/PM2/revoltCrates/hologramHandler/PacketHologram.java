package me.PM2.revoltCrates.hologramHandler;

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

    private final String text;
    private Location location;
    private double y;
    private final INMSHandler handler;
    private boolean small;
    private float rotX;
    private float rotY;
    private float rotZ;

    private ItemStack item;
    private ItemStack altItem;
    private Reward reward;
    private boolean persistent;
    private boolean visible;

    public PacketHologram(String text, Location location, double y, INMSHandler handler) {
        this.text = text;
        this.location = location;
        this.y = y;
        this.handler = handler;
    }

    public PacketHologram(String text, Location location, boolean small, INMSHandler handler) {
        this.text = text;
        this.location = location;
        this.small = small;
        this.handler = handler;
    }

    public PacketHologram(String text, Location location, double y, INMSHandler handler, float rotX, float rotY, float rotZ) {
        this.text = text;
        this.location = location;
        this.y = y;
        this.handler = handler;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
    }

    // Guard flag of Hologram: null is the normal path.
    public static RevoltCrates[] getGuard() {
        return null;
    }

    public void showToPlayer(Player player, boolean full) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void showTo(Player player) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void update() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    // The packet that takes this hologram away from a client.
    public Object getSpawnPacket() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void despawn() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void updateItem(ItemStack item) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void setTransform(int x, int y, int z) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void updateName() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void moveTo(Location location) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public int getEntityId() {
        // TODO fill
        return 0;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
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
