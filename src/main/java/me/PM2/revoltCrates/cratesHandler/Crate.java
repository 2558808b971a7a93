package me.PM2.revoltCrates.cratesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One crate: its settings and rewards from its crate file, its placed locations and the state of
 * the openings running at them.
 */
public class Crate {

    private final String name;
    private final RevoltCrates plugin;
    private final Utils utils;
    private final SimpleConfig config;
    private final INMSHandler nmsHandler = NameTagAPI.getNmsHandler();

    private String displayName;
    private ItemStack key;
    private String animation;
    private String openMode;
    private String type;
    private String permission;
    private int size;
    private int radius;
    private double duration;
    private int rewardCount;
    private int cycles;
    private int cycleLength;
    private long openDuration;
    private int boxCount;
    private Material boxType;
    private String spawnOffset;
    private String lastLocationOffset;
    private String firstPanelHead;
    private String secondPanelHead;
    private String firstPanelMaterial;
    private String secondPanelMaterial;
    private List<String> commands = new ArrayList<>();
    private boolean quickOpen;
    private boolean disabled;
    private boolean active;
    private List<Reward> rewards = new ArrayList<>();
    private Map<ItemStack, List<String>> rewardPermissions = new HashMap<>();

    private final List<Location> locations = new ArrayList<>();
    private final Map<Location, Boolean> opening = new HashMap<>();
    private final Map<Player, List<Location>> playerLocations = new HashMap<>();
    private final Map<Player, List<Location>> pendingShowLocations = new HashMap<>();
    private final Map<UUID, Map<Location, List<PacketHologram>>> holograms = new HashMap<>();
    private final Map<Location, Material> blockTypes = new HashMap<>();
    private final Map<Location, Byte> legacyData = new HashMap<>();
    private final Map<Location, BlockData> blockData = new HashMap<>();

    public Crate(String name, RevoltCrates plugin, Utils utils, SimpleConfig config) {
        this.name = name;
        this.plugin = plugin;
        this.utils = utils;
        this.config = config;
        // TODO fill: read the settings, rewards and reward permissions from config
    }

    public Reward rollReward(ArrayList<?> exclude) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public List<Reward> getRewards(Player player) {
        // TODO fill
        return new ArrayList<>();
    }

    public boolean containsLocation(Location location) {
        // TODO fill
        return false;
    }

    public boolean isOpening(Location location) {
        return opening.getOrDefault(location, false);
    }

    public void setOpening(Location location, boolean value) {
        opening.put(location, value);
    }

    public List<PacketHologram> getHolograms(UUID uuid, Location location) {
        return holograms.getOrDefault(uuid, new HashMap<>()).getOrDefault(location, new ArrayList<>());
    }

    public void setHolograms(UUID uuid, List<PacketHologram> list, Location location) {
        holograms.computeIfAbsent(uuid, k -> new HashMap<>()).put(location, list);
    }

    public void removeHolograms(UUID uuid, Location location) {
        if (holograms.containsKey(uuid)) {
            holograms.get(uuid).remove(location);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ItemStack getKey() {
        return key;
    }

    public String getAnimation() {
        return animation;
    }

    public String getOpenMode() {
        return openMode;
    }

    public String getType() {
        return type;
    }

    public String getPermission() {
        return permission;
    }

    public int getSize() {
        return size;
    }

    public List<String> getHolos() {
        // TODO fill: the crate's hologram lines
        return new ArrayList<>();
    }

    public String getOpenedPlaceholder() {
        // TODO fill: the key lore line that counts opened boxes
        return null;
    }

    public int getRadius() {
        return radius;
    }

    public double getDuration() {
        return duration;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getCycles() {
        return cycles;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    public long getOpenDuration() {
        return openDuration;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public Material getBoxType() {
        return boxType;
    }

    public String getSpawnOffset() {
        return spawnOffset;
    }

    public String getLastLocationOffset() {
        return lastLocationOffset;
    }

    public String getFirstPanelHead() {
        return firstPanelHead;
    }

    public String getSecondPanelHead() {
        return secondPanelHead;
    }

    public String getFirstPanelMaterial() {
        return firstPanelMaterial;
    }

    public String getSecondPanelMaterial() {
        return secondPanelMaterial;
    }

    public List<String> getCommands() {
        return commands;
    }

    public boolean allowsQuickOpen() {
        return quickOpen;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public Map<ItemStack, List<String>> getRewardPermissions() {
        return rewardPermissions;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Map<Player, List<Location>> getPlayerLocations() {
        return playerLocations;
    }

    public Map<Player, List<Location>> getPendingShowLocations() {
        return pendingShowLocations;
    }

    public Map<Location, Material> getBlockTypes() {
        return blockTypes;
    }

    public Map<Location, Byte> getLegacyData() {
        return legacyData;
    }

    public Map<Location, BlockData> getBlockData() {
        return blockData;
    }

    public INMSHandler getNmsHandler() {
        return nmsHandler;
    }
}
