/*
 * One crate's settings, read once from its section of a crate config, together with runtime state
 * for the openings at its placed locations. The constructor reads every key under the crate's name
 * and keeps the rewards that CRewards knows. rollReward and getRewards(Player) draw from that
 * list. The map and list getters return the live collections, so animations and handlers change
 * them directly, for example RouletteAnimationEnding adding to the pending show locations.
 */
package me.PM2.revoltCrates.cratesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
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
    private List<String> holos;
    private String openedPlaceholder;
    private boolean active;
    private List<Reward> rewards = new ArrayList<>();
    /**
     * Keyed by item stack, which compares by content, so two rewards with equal items share one
     * entry and the later one wins.
     */
    private Map<ItemStack, List<String>> rewardPermissions = new HashMap<>();

    private final List<Location> locations = new ArrayList<>();
    /**
     * Whether an opening is running at each location; unknown locations count as not opening.
     */
    private final Map<Location, Boolean> opening = new HashMap<>();
    private final Map<Player, List<Location>> playerLocations = new HashMap<>();
    private final Map<Player, List<Location>> pendingShowLocations = new HashMap<>();
    /**
     * Per player UUID, then per crate location, the holograms shown to that player.
     */
    private final Map<UUID, Map<Location, List<PacketHologram>>> holograms = new HashMap<>();
    /**
     * These three maps keep the original block per location while an opening has replaced it.
     */
    private final Map<Location, Material> blockTypes = new HashMap<>();
    private final Map<Location, Byte> legacyData = new HashMap<>();
    private final Map<Location, BlockData> blockData = new HashMap<>();

    public Crate(String name, RevoltCrates plugin, Utils utils, SimpleConfig config) {
        this.name = name;
        // Every key is read under the crate's name, e.g. crate vote reads vote.display-name.
        String path = name + ".";
        displayName = config.getString(path + "display-name");
        // The key item stays null when the config has no key entry.
        key = config.isSet(path + "key") ? SaveableItemBuilder.loadFrom(config, path + "key").getItemStack() : null;
        animation = config.getString(path + "animation");
        openMode = config.getString(path + "open-mode");
        type = config.getString(path + "type");
        // An unset permission becomes the empty string.
        permission = config.isSet(path + "permission") ? config.getString(path + "permission") : "";
        size = config.getInt(path + "size");
        radius = config.getInt(path + "radius");
        duration = config.getDouble(path + "duration");
        rewardCount = config.getInt(path + "reward-count");
        cycles = config.getInt(path + "cycles");
        cycleLength = config.getInt(path + "cycle-length");
        openDuration = config.getLong(path + "open-duration");
        boxCount = config.getInt(path + "box-count");
        // An unknown material name gives a null box type.
        boxType = Material.getMaterial(config.getString(path + "box-type"));
        spawnOffset = config.getString(path + "spawn-offset");
        lastLocationOffset = config.getString(path + "last-location-offset");
        firstPanelHead = config.getString(path + "first-panel-head");
        secondPanelHead = config.getString(path + "second-panel-head");
        firstPanelMaterial = config.getString(path + "first-panel-material");
        secondPanelMaterial = config.getString(path + "second-panel-material");
        commands = config.getStringList(path + "commands");
        quickOpen = config.getBoolean(path + "quick-open");
        disabled = config.getBoolean(path + "disabled");
        holos = config.getStringList(path + "holograms");
        openedPlaceholder = config.getString(path + "opened-placeholder");
        // a reward's requirements are the permissions needed to win it here
        for (String rewardName : config.getStringList(path + "rewards")) {
            Reward reward = CRewards.getRewards().get(rewardName);
            if (reward != null) {
                rewards.add(reward);
                rewardPermissions.put(reward.getSaveableItem().getItemStack(), reward.getRequirements());
            }
        }
    }

    // Weighted by chance, among the rewards not in exclude.
    public Reward rollReward(ArrayList<?> exclude) {
        // The copy keeps exclude from changing the crate's own list; removeAll matches by equals.
        List<Reward> candidates = new ArrayList<>(rewards);
        candidates.removeAll(exclude);
        double total = candidates.stream().mapToDouble(Reward::getChance).sum();
        // Picks by running sum: chances 1 and 3 give total 4, and a roll of 2.5 is 1.5 after the
        // first and -1.5 after the second, so the second wins. With no candidates the result is
        // null.
        double roll = ThreadLocalRandom.current().nextDouble() * total;
        Reward picked = null;
        for (Reward reward : candidates) {
            picked = reward;
            roll -= reward.getChance();
            if (roll < 0) {
                break;
            }
        }
        return picked;
    }

    // The rewards whose permissions (if any) the player has.
    public List<Reward> getRewards(Player player) {
        List<Reward> allowed = new ArrayList<>();
        for (Reward reward : rewards) {
            // A reward with an empty permission list is open to all; otherwise any one of its
            // permissions is enough.
            List<String> permissions = rewardPermissions.get(reward.getSaveableItem().getItemStack());
            if (permissions.isEmpty() || permissions.stream().anyMatch(player::hasPermission)) {
                allowed.add(reward);
            }
        }
        return allowed;
    }

    // Whether an opening here replaced the block, so its original is kept.
    public boolean containsLocation(Location location) {
        return blockTypes.containsKey(location);
    }

    public boolean isOpening(Location location) {
        return opening.getOrDefault(location, false);
    }

    public void setOpening(Location location, boolean value) {
        opening.put(location, value);
    }

    public List<PacketHologram> getHolograms(UUID uuid, Location location) {
        // A missing entry gives a new empty list that is not stored, so adding to it changes
        // nothing; use setHolograms.
        return holograms.getOrDefault(uuid, new HashMap<>()).getOrDefault(location, new ArrayList<>());
    }

    public void setHolograms(UUID uuid, List<PacketHologram> list, Location location) {
        // The player's inner map is created on first use.
        holograms.computeIfAbsent(uuid, k -> new HashMap<>()).put(location, list);
    }

    public void removeHolograms(UUID uuid, Location location) {
        // Only that player's entry for the location is removed.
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
        return holos;
    }

    public String getOpenedPlaceholder() {
        return openedPlaceholder;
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
        // The handler comes from NameTagAPI and is not specific to this crate.
        return NameTagAPI.getNmsHandler();
    }
}
