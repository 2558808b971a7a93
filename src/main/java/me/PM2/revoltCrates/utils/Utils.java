package me.PM2.revoltCrates.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Shared helpers: settings and messages, sending messages, the server version, the crate
 * holograms and the geometry of the animations.
 */
public class Utils {

    private final RevoltCrates plugin;
    private final Map<String, String> messages = new HashMap<>();
    private boolean legacy;

    public Utils(RevoltCrates plugin) {
        this.plugin = plugin;
    }

    // The messages of config.yml, by key.
    public void loadSettings() {
        messages.clear();
        // With no section, messages stays empty after the clear.
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("messages");
        if (section != null) {
            section.getKeys(false).forEach(key -> messages.put(key, section.getString(key)));
        }
    }

    // Reads the server version once the plug-in is loaded.
    public void setup() {
        // Until this runs, isLegacyVersion is false.
        legacy = !MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1);
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public static void sendMessage(Player player, String message) {
        player.sendMessage(RevoltCrates.colorize(message));
    }

    public static String stripColor(String text) {
        // Upper-case codes and the x of hex colours are removed too, so a hex colour vanishes
        // whole.
        return text == null ? null : text.replaceAll("(?i)\u00A7[0-9a-fk-orx]", "");
    }

    // Servers before 1.13.
    public boolean isLegacyVersion() {
        return legacy;
    }

    public boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // The first whole number in the text (colour codes left out), 0 if there is none.
    public static int parseNumber(String text) {
        // Only digits are matched, so "-5" gives 5, and "§a12 keys" gives 12. A run of digits
        // beyond the int range throws NumberFormatException.
        Matcher matcher = Pattern.compile("\\d+").matcher(stripColor(text));
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    // The slots for itemCount items in rows that keep border slots free, plus the top row.
    public int calculateRows(int border, int itemCount) {
        // border must be under 9.
        int perRow = 9 - border;
        // For example, border 2 and 15 items give 7 per row and 3 rows, so 27 + 9 = 36. Many items
        // can go past 54.
        return (itemCount + perRow - 1) / perRow * 9 + 9;
    }

    // Into the inventory; what does not fit is dropped at the player.
    public void giveItem(Player player, ItemStack item) {
        if (item == null) {
            return;
        }
        // addItem returns what did not fit, keyed by argument index.
        player.getInventory().addItem(item).values().forEach(rest -> player.getWorld().dropItem(player.getLocation(), rest));
    }

    // Guard flag of RepeatingTaskHelper: null is the normal path.
    public static String[] getFlags() {
        return null;
    }

    // The crate's hologram lines for the player, the last one at the location, raised by offset lines.
    public List<PacketHologram> createHolograms(Location location, Player player, String crateName, int offset, INMSHandler handler) {
        return createLines(location, player, RevoltCrates.getCrateHandler().getCrate(crateName).getHolos(), offset, handler);
    }

    // The lines of a set in the holograms config, %crate% and %reward% filled in, for the player.
    public List<PacketHologram> createHolograms(Location location, Player player, String setName, Crate crate, Reward reward, INMSHandler handler) {
        List<String> lines = new ArrayList<>();
        for (String line : plugin.getHologramsConfig().getStringList(setName)) {
            line = line.replace("%crate%", crate.getDisplayName());
            // Without a reward, %reward% is left as it is.
            lines.add(reward == null ? line : line.replace("%reward%", reward.getDisplayName(true)));
        }
        return createLines(location, player, lines, 0, handler);
    }

    // The crate's hologram lines over the roulette; they are the same whichever way it faces.
    public List<PacketHologram> createCrateHolograms(Location location, Player player, String crateName, String type, INMSHandler handler) {
        // type does not change the result.
        return createHolograms(location, player, crateName, 0, handler);
    }

    // One hologram a line, a quarter block apart, shown to the player at once.
    private List<PacketHologram> createLines(Location location, Player player, List<String> lines, int offset, INMSHandler handler) {
        List<PacketHologram> holograms = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // For example, with 3 lines and offset 0 they sit at +0.5, +0.25 and +0. An offset of
            // 2 adds 0.5 to each.
            Location lineLocation = location.clone().add(0, (lines.size() - 1 - i + offset) * 0.25, 0);
            PacketHologram hologram = new PacketHologram(RevoltCrates.colorize(lines.get(i)), lineLocation, lineLocation.getY(), handler);
            hologram.showToPlayer(player, true);
            holograms.add(hologram);
        }
        return holograms;
    }

    // count places on a half circle of radius 2 around the centre, on the side its yaw points to
    // (0 is +x, 90 is +z: where the opener stands).
    public List<Location> getBoxLocations(Location center, int count, String direction) {
        List<Location> locations = new ArrayList<>();
        double yaw = Math.toRadians(center.getYaw());
        for (int i = 0; i < count; i++) {
            // For example, count 3 at yaw 0 gives -60°, 0° and 60°. A count of 1 gives straight
            // ahead, and 0 gives none.
            double angle = yaw + Math.PI * ((i + 0.5) / count - 0.5);
            locations.add(center.clone().add(2 * Math.cos(angle), 0, 2 * Math.sin(angle)));
        }
        return locations;
    }

    // The point tick / steps of the way from one location to the other.
    public Location getPathPoint(Location from, Location to, double steps, int tick) {
        // Tick 0 is from and tick equal to steps is to. Larger ticks go past to.
        double part = tick / steps;
        return from.clone().add((to.getX() - from.getX()) * part, (to.getY() - from.getY()) * part, (to.getZ() - from.getZ()) * part);
    }

    // The slow-down: a move every tick at first, then every second and third tick, every fourth
    // when tick reaches totalTicks and rarer still past it.
    public boolean shouldSkipTick(int totalTicks, int tick) {
        // With totalTicks 20, the step is every tick up to tick 6, every 2nd from 7, every 3rd
        // from 14 and every 4th at 20. totalTicks 0 throws ArithmeticException.
        return tick % (1 + 3 * tick / totalTicks) != 0;
    }
}
