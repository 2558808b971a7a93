package me.PM2.revoltCrates.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Shared helpers: settings and messages, sending messages, the server version, the crate
 * holograms and the geometry of the animations.
 */
public class Utils {

    private final RevoltCrates plugin;
    private final Map<String, String> messages = new HashMap<>();

    public Utils(RevoltCrates plugin) {
        this.plugin = plugin;
    }

    public void loadSettings() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void setup() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public static void sendMessage(Player player, String message) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public String stripColor(String text) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public boolean isLegacyVersion() {
        // TODO fill
        return false;
    }

    public boolean isInteger(String text) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public static int parseNumber(String text) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public int calculateRows(int border, int itemCount) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void giveItem(Player player, ItemStack item) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    // Guard flag of RepeatingTaskHelper: null is the normal path.
    public static String[] getFlags() {
        return null;
    }

    public List<PacketHologram> createHolograms(Location location, Player player, String crateName, int offset, INMSHandler handler) {
        // TODO fill
        return new ArrayList<>();
    }

    public List<PacketHologram> createHolograms(Location location, Player player, String setName, Crate crate, Reward reward, INMSHandler handler) {
        // TODO fill
        return new ArrayList<>();
    }

    public List<PacketHologram> createCrateHolograms(Location location, Player player, String crateName, String type, INMSHandler handler) {
        // TODO fill
        return new ArrayList<>();
    }

    public List<Location> getBoxLocations(Location center, int count, String direction) {
        // TODO fill
        return new ArrayList<>();
    }

    public Location getPathPoint(Location from, Location to, double steps, int tick) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public boolean shouldSkipTick(int totalTicks, int tick) {
        // TODO fill
        return false;
    }
}
