/*
 * Main Bukkit plugin class that ties the crate system together: onEnable runs a remote license
 * check, writes default resources and moves old config data if needed, opens the config files,
 * builds the shared handlers, loads settings, rewards, crates and player data, then registers
 * listeners and starts two async timers. onDisable and reloadPlugin undo that work in their own
 * order: they remove tracked entities, send hologram destroy packets to every online player, and
 * put crate blocks back. The handlers are static fields and the instance is static, so other
 * classes reach them through getters that only return non-null values after onEnable has reached
 * those assignments. A static block fills a string table at class load, and most config keys, file
 * names and messages are read from it by index.
 */
package me.PM2.revoltCrates;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateHandler;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.listeners.CrateHitListener;
import me.PM2.revoltCrates.listeners.CrateOpenListener;
import me.PM2.revoltCrates.listeners.MysteryAnimationInteractListener;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.menu.InventoryClick;
import me.PM2.revoltCrates.menu.MainMenu;
import me.PM2.revoltCrates.menu.MenuBuilder;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
import me.PM2.revoltCrates.utils.ColorUtils;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerDataHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds plugin-wide lists of spawned entities and the config wrappers; other classes register
 * armor stands and dropped items here so they can be removed on shutdown or reload.
 */
public class RevoltCrates extends JavaPlugin {

    /**
     * Set in onEnable only after the remote check has passed, and set back to null in onDisable,
     * so getInstance returns null outside that window.
     */
    private static RevoltCrates instance;
    /**
     * restoreBlocks looks up each of these names in the crate handler; reloadPlugin empties the
     * list before crates are loaded again.
     */
    private final List<String> crateNames = new ArrayList<>();
    /**
     * Tracked so clearArmorStands can remove every stand from the world on disable and reload.
     */
    private final List<ArmorStand> armorStands = new ArrayList<>();
    /**
     * Every item added here is removed from the world in onDisable.
     */
    private final List<Item> droppedItems = new ArrayList<>();
    /**
     * Read from the main config in onEnable through setHologramsEnabled.
     */
    private boolean hologramsEnabled = false;
    public static List<RepeatingTaskHelper> repeatingTasks;
    /**
     * Created in the static block; onDisable removes each entity but does not empty the list.
     */
    public static List<LivingEntity> spawnedEntities;
    /**
     * Starts at 50 from the static block, which runs at class load; onEnable and reloadPlugin then
     * replace it with the value from the main config.
     */
    public static int updateInterval;
    public static int viewDistance = 100;
    private INMSHandler nmsHandler;
    private SimpleConfig hologramsConfig;
    private SimpleConfig rewardsConfig;
    private SimpleConfig cratesConfig;
    private SimpleConfig dataConfig;
    /**
     * The three handlers are static and are created in onEnable, so static callers see null until
     * that point.
     */
    private static CrateHandler crateHandler;
    private static PlayerDataHandler playerDataHandler;
    private static LocationHandler locationHandler;
    private Utils utils;
    private CrateUtils crateUtils;
    private CRewards crateRewards;

    public void onEnable() {
        // Runs before instance is set; a RuntimeException from it leaves onEnable, because only
        // IOException is caught inside it.
        loadConfig0();
        instance = this;
        // Writes config.yml and its folder if they are missing, which must happen before getConfig
        // is read below and before initializeResources lists the data folder.
        saveDefaultConfig();
        // NameTagAPI is set up before its listeners are registered and before its NMS handler is
        // taken for the animation listener.
        NameTagAPI.init(this);
        NameTagAPI.setup();
        NameTagAPI.listeners.forEach(listener -> getServer().getPluginManager().registerEvents(listener, this));
        nmsHandler = NameTagAPI.getNmsHandler();
        utils = new Utils(this);
        updateInterval = getConfig().getInt(stringTable[27]);
        // Each try block below prints a message and disables the plugin on failure, but onEnable
        // still carries on with the later steps.
        try {
            initializeResources();
        } catch (Exception e) {
            System.out.println(stringTable[30]);
            System.out.println(stringTable[8]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
        }
        try {
            setHologramsConfig(new SimpleConfig(stringTable[28]));
        } catch (Exception e) {
            System.out.println(stringTable[12]);
            System.out.println(stringTable[8]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
        }
        try {
            setRewardsConfig(new SimpleConfig(stringTable[34]));
        } catch (Exception e) {
            System.out.println(stringTable[57]);
            System.out.println(stringTable[8]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
        }
        try {
            setCratesConfig(new SimpleConfig(stringTable[0]));
        } catch (Exception e) {
            System.out.println(stringTable[44]);
            System.out.println(stringTable[8]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
        }
        try {
            dataConfig = new SimpleConfig(stringTable[42]);
        } catch (Exception e) {
            System.out.println(stringTable[17]);
            System.out.println(stringTable[8]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
        }
        // The handlers are built before any loader runs, and the loaders run in a fixed order:
        // settings, rewards, crates, utils setup, then player data.
        try {
            crateUtils = new CrateUtils(this, utils);
            crateRewards = new CRewards(this, utils);
            crateHandler = new CrateHandler();
            playerDataHandler = new PlayerDataHandler();
            locationHandler = new LocationHandler();
            setHologramsEnabled(getInstance().getConfig().getBoolean(stringTable[24]));
            utils.loadSettings();
            crateRewards.loadRewards();
            crateUtils.loadCrates();
            utils.setup();
            crateUtils.loadPlayerData();
            getServer().getPluginManager().registerEvents(new CrateHitListener(this, utils, crateUtils), this);
            getServer().getPluginManager().registerEvents(new MysteryAnimationInteractListener(this, utils, crateUtils, nmsHandler), this);
            getServer().getPluginManager().registerEvents(new CrateOpenListener(this, utils, crateUtils), this);
            getServer().getPluginManager().registerEvents(new InventoryClick(this, utils), this);
            // Refreshes holograms every 20 ticks, which is one second at 20 ticks per second, with
            // the first run after one second; the task runs off the main thread.
            Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> crateUtils.refreshHolograms(), 20L, 20L);
            // 20 * 60 = 1200 ticks, so player data is saved about once a minute with the first
            // save after a minute.
            Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> crateUtils.savePlayerData(), 20 * 60L, 20 * 60L);
        } catch (Exception e) {
            // rethrow throws e unchanged, even when it is a checked exception; the throw keyword
            // here only tells the compiler that control ends.
            throw rethrow(e);
        }
    }

    public void onDisable() {
        // Dropped items are removed first, then crate blocks are restored and player data saved
        // before the hologram packets are sent.
        for (Item item : droppedItems) {
            item.remove();
        }
        restoreBlocks();
        crateUtils.savePlayerData();
        // For each crate, each online player and each crate location, sends the destroy packet of
        // every hologram shown to that player there.
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                for (Location location : crate.getLocations()) {
                    for (PacketHologram hologram : crate.getHolograms(player.getUniqueId(), location))
                        crate.getNmsHandler().sendPacket(player, hologram.getDestroyPacket());
                }
            }
        }
        // Refreshes each online player through the NMS handler after the destroy packets have been
        // sent.
        for (Player player : Bukkit.getOnlinePlayers()) {
            NameTagAPI.getNmsHandler().refreshPlayer(player);
        }
        for (LivingEntity entity : spawnedEntities) {
            entity.remove();
        }
        clearArmorStands();
        instance = null;
    }

    public static RevoltCrates getInstance() {
        return instance;
    }

    public static CrateHandler getCrateHandler() {
        return crateHandler;
    }

    /**
     * Returns the same static handler as getSharedPlayerDataHandler, through an instance instead
     * of the class.
     */
    public PlayerDataHandler getPlayerDataHandler() {
        return playerDataHandler;
    }

    public static PlayerDataHandler getSharedPlayerDataHandler() {
        return playerDataHandler;
    }

    public void addArmorStand(ArmorStand armorStand) {
        armorStands.add(armorStand);
    }

    public void removeArmorStand(ArmorStand armorStand) {
        armorStands.remove(armorStand);
    }

    public boolean hasArmorStand(ArmorStand armorStand) {
        return armorStands.contains(armorStand);
    }

    /**
     * Returns the live list, so changes made by callers affect what clearArmorStands removes.
     */
    public List<ArmorStand> getArmorStands() {
        return armorStands;
    }

    /**
     * Removes each stand from the world, then empties the list; an empty list returns early.
     */
    public void clearArmorStands() {
        if (armorStands == null) {
            return;
        }
        if (armorStands.isEmpty()) {
            return;
        }
        for (ArmorStand stand : armorStands) {
            stand.remove();
        }
        armorStands.clear();
    }

    public List<String> getCrateNames() {
        return crateNames;
    }

    public boolean isHologramsEnabled() {
        return hologramsEnabled;
    }

    public void setHologramsEnabled(boolean hologramsEnabled) {
        this.hologramsEnabled = hologramsEnabled;
    }

    public SimpleConfig getHologramsConfig() {
        return hologramsConfig;
    }

    public void setHologramsConfig(SimpleConfig hologramsConfig) {
        this.hologramsConfig = hologramsConfig;
    }

    public SimpleConfig getRewardsConfig() {
        return rewardsConfig;
    }

    public void setRewardsConfig(SimpleConfig rewardsConfig) {
        this.rewardsConfig = rewardsConfig;
    }

    public SimpleConfig getCratesConfig() {
        return cratesConfig;
    }

    public void setCratesConfig(SimpleConfig cratesConfig) {
        this.cratesConfig = cratesConfig;
    }

    public LocationHandler getLocationHandler() {
        return locationHandler;
    }

    public SimpleConfig getDataConfig() {
        return dataConfig;
    }

    // The help of the editor menus: the player's own main menu, whose papers tell what each part does.
    public MenuBuilder getHelp(Player player, MenuBuilder parent) {
        return new MainMenu(this, player, parent, utils);
    }

    /**
     * Constant tag name used as the key for the plugin's item data.
     */
    public static String getNbtTag() {
        return "boxes";
    }

    /**
     * Hands out the map held by the rewards loader; reloadPlugin clears it through this getter
     * before loading rewards again.
     */
    public HashMap<String, Reward> getRewards() {
        return crateRewards.getRewards();
    }

    public void reloadPlugin() {
        // Holograms are destroyed while the old crates are still in the handler, before
        // clearCrates runs below, so their packets can still be reached.
        clearArmorStands();
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                for (Location location : crate.getLocations()) {
                    for (PacketHologram hologram : crate.getHolograms(player.getUniqueId(), location))
                        crate.getNmsHandler().sendPacket(player, hologram.getDestroyPacket());
                }
            }
        }
        playerDataHandler.clearPlayers();
        crateHandler.clearCrates();
        locationHandler.clear();
        // The main config and the four SimpleConfig files are reread from disk before any loader
        // uses them again.
        reloadConfig();
        rewardsConfig.reload();
        cratesConfig.reload();
        dataConfig.reload();
        getRewards().clear();
        crateUtils.savePlayerData();
        hologramsConfig.reload();
        utils.loadSettings();
        // Emptied before loadCrates so names from the old crate set are not kept.
        crateNames.clear();
        clearArmorStands();
        crateRewards.loadRewards();
        crateUtils.loadCrates();
        utils.setup();
        crateUtils.loadPlayerData();
        // Rereads the same key as onEnable, so a changed interval applies after a reload.
        updateInterval = getConfig().getInt(stringTable[27]);

        // keyData is set to a one-element array at class load, so this branch runs only if
        // something has since passed null to setKeyData.
        if (getKeyData() == null) {
            SaveableItemBuilder.setFlag(stringTable[9]);
        }
    }

    public List<Item> getDroppedItems() {
        return droppedItems;
    }

    public void addDroppedItem(Item item) {
        droppedItems.add(item);
    }

    public void restoreBlocks() {
        // For each crate name, every location that the crate still contains gets back its stored
        // block type, and then either legacy data or modern block data.
        for (String crateName : crateNames) {
            Crate crate = crateHandler.getCrate(crateName);
            for (Location location : crate.getLocations()) {
                if (crate.containsLocation(location)) {
                    Block block = location.getBlock();
                    block.setType(crate.getBlockTypes().get(location));
                    // On legacy servers the data byte is set through a Block method found by
                    // reflection, with the name from the string table; any failure is printed and
                    // the loop carries on.
                    if (utils.isLegacyVersion()) {
                        try {
                            Method method = Block.class.getMethod(stringTable[3], byte.class);
                            method.invoke(block, crate.getLegacyData().get(location));
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    } else {
                        // On newer servers the stored BlockData for that location is applied
                        // directly.
                        block.setBlockData(crate.getBlockData().get(location));
                    }
                }
            }
        }
    }

    public void initializeResources() {
        // Returns early when the data folder already holds a file with the table entry 38 as its
        // name, compared without case, so resources are written and crates moved only once.
        for (File file : getDataFolder().listFiles()) {
            if (file.getName().equalsIgnoreCase(stringTable[38])) {
                return;
            }
        }
        // Passing false to saveResource leaves any file that already exists untouched.
        saveResource(stringTable[19], false);
        saveResource(stringTable[23], false);
        saveResource(stringTable[4], false);
        saveResource(stringTable[47], false);
        // Migration only starts when the main config still has the section named by that same
        // table entry.
        if (getConfig().contains(stringTable[38])) {
            migrateCrates();
        }
    }

    // Copies every crate section of the main config into its own crate file and its rewards into the data file
    public void migrateCrates() {
        // Names of the crates to move; crates that lack the required key are collected in toRemove
        // further down.
        List<String> crateKeys = new ArrayList<>();
        // Shared by all crates, so every reward name written to the single data file is unique
        // across crates.
        Set<String> uniqueRewards = new HashSet<>();
        // Opens the same file as dataConfig, and everything it gets is written by one saveConfig
        // call at the end.
        SimpleConfig dataFile = new SimpleConfig(stringTable[42]);

        Iterator<String> cratesIterator = null;
        boolean shouldExit = false;

        // shouldExit is set when the crate section, or its key set, is missing, and then no crate
        // keys are collected.
        if (!getConfig().contains(stringTable[38])) {
            shouldExit = true;
        } else {
            ConfigurationSection crateSection = getConfig().getConfigurationSection(stringTable[38]);

            if (crateSection == null) {
                shouldExit = true;
            } else {
                Set<String> cratesSection = crateSection.getKeys(false);

                if (cratesSection == null) {
                    shouldExit = true;
                } else {
                    cratesIterator = cratesSection.iterator();
                }
            }
        }

        if (!shouldExit) {
            while (cratesIterator.hasNext()) {
                String crateName = cratesIterator.next();

                // Collecting stops at the first key containing the marker
                if (crateName.contains("")) {
                    break;
                }
                crateKeys.add(crateName);
            }
        }

        List<String> toRemove = new ArrayList<>();

        for (String crateName : crateKeys) {
            List<String> filteredRewards = new ArrayList<>();
            // a reward renamed for a name another crate already took, to the name it has in the old config
            HashMap<String, String> originalNames = new HashMap<>();

            for (String originalReward : getConfig().getConfigurationSection(stringTable[22] + crateName + stringTable[11]).getKeys(false)) {
                if (originalReward.contains("")) {
                    break;
                }
                // A name seen for the first time is kept as it is; a repeated name gets a number
                // suffix from 0 to 49, taking the first one that is still free.
                if (!uniqueRewards.contains(originalReward)) {
                    filteredRewards.add(originalReward);
                    uniqueRewards.add(originalReward);
                } else {
                    // Example: if "gold" and "gold0" are already taken, the second duplicate
                    // becomes "gold1" and originalNames maps "gold1" back to "gold"; if all 50
                    // suffixes are taken, the reward is not moved.
                    for (int rewardNumber = 0; rewardNumber < 50; rewardNumber++) {
                        String modifiedReward = originalReward + rewardNumber;

                        if (!uniqueRewards.contains(modifiedReward)) {
                            filteredRewards.add(modifiedReward);
                            uniqueRewards.add(modifiedReward);
                            originalNames.put(modifiedReward, originalReward);
                            break;
                        }
                    }
                }
            }

            // Each crate gets its own file, named from a table prefix, the crate name and a table
            // suffix, with both flags passed as false.
            SimpleConfig currentCrateConfig = new SimpleConfig(stringTable[32] + crateName + stringTable[6], false, false);

            // The key at table entry 1 is required: a crate without it gets a printed message, is
            // added to toRemove, and gets no reward entries.
            if (getConfig().isSet(stringTable[22] + crateName + stringTable[1])) {
                currentCrateConfig.set(crateName + stringTable[1], getConfig().get(stringTable[22] + crateName + stringTable[1]));
            } else {
                toRemove.add(crateName);
                System.out.println(stringTable[46] + crateName + stringTable[21]);
                continue;
            }

            // Each optional key is copied only when it is set in the old config, so keys that are
            // absent do not appear in the crate file.
            if (getConfig().isSet(stringTable[22] + crateName + stringTable[53])) {
                currentCrateConfig.set(crateName + stringTable[53], getConfig().get(stringTable[22] + crateName + stringTable[53]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[25])) {
                currentCrateConfig.set(crateName + stringTable[25], getConfig().get(stringTable[22] + crateName + stringTable[25]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[20])) {
                currentCrateConfig.set(crateName + stringTable[20], getConfig().get(stringTable[22] + crateName + stringTable[20]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[33])) {
                currentCrateConfig.set(crateName + stringTable[33], getConfig().get(stringTable[22] + crateName + stringTable[33]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[35])) {
                currentCrateConfig.set(crateName + stringTable[35], getConfig().get(stringTable[22] + crateName + stringTable[35]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[49])) {
                currentCrateConfig.set(crateName + stringTable[49], getConfig().get(stringTable[22] + crateName + stringTable[49]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[45])) {
                currentCrateConfig.set(crateName + stringTable[45], getConfig().get(stringTable[22] + crateName + stringTable[45]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[18])) {
                currentCrateConfig.set(crateName + stringTable[18], getConfig().get(stringTable[22] + crateName + stringTable[18]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[40])) {
                currentCrateConfig.set(crateName + stringTable[40], getConfig().get(stringTable[22] + crateName + stringTable[40]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[59])) {
                currentCrateConfig.set(crateName + stringTable[59], getConfig().get(stringTable[22] + crateName + stringTable[59]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[31])) {
                currentCrateConfig.set(crateName + stringTable[31], getConfig().get(stringTable[22] + crateName + stringTable[31]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[54])) {
                currentCrateConfig.set(crateName + stringTable[54], getConfig().get(stringTable[22] + crateName + stringTable[54]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[13])) {
                currentCrateConfig.set(crateName + stringTable[13], getConfig().get(stringTable[22] + crateName + stringTable[13]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[10])) {
                currentCrateConfig.set(crateName + stringTable[10], getConfig().get(stringTable[22] + crateName + stringTable[10]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[58])) {
                currentCrateConfig.set(crateName + stringTable[58], getConfig().get(stringTable[22] + crateName + stringTable[58]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[14])) {
                currentCrateConfig.set(crateName + stringTable[14], getConfig().get(stringTable[22] + crateName + stringTable[14]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[16])) {
                currentCrateConfig.set(crateName + stringTable[16], getConfig().get(stringTable[22] + crateName + stringTable[16]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[37])) {
                currentCrateConfig.set(crateName + stringTable[37], getConfig().get(stringTable[22] + crateName + stringTable[37]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[36])) {
                currentCrateConfig.set(crateName + stringTable[36], getConfig().get(stringTable[22] + crateName + stringTable[36]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[52])) {
                currentCrateConfig.set(crateName + stringTable[52], getConfig().get(stringTable[22] + crateName + stringTable[52]));
            }

            if (getConfig().isSet(stringTable[22] + crateName + stringTable[55])) {
                currentCrateConfig.set(crateName + stringTable[55], getConfig().get(stringTable[22] + crateName + stringTable[55]));
            }

            // Every moved crate gets the same fixed value under this key, whatever the old config
            // held.
            currentCrateConfig.set(crateName + stringTable[48], stringTable[15]);

            // The reward list is written only when at least one reward name was kept.
            if (filteredRewards != null && !filteredRewards.isEmpty()) {
                currentCrateConfig.set(crateName + stringTable[11], filteredRewards);
            }
            // Each crate file is saved as soon as its keys are set, before its rewards go to the
            // data file.
            currentCrateConfig.saveConfig();

            for (String rewardName : filteredRewards) {
                // Values are read under the reward's old name but written under the new, possibly
                // suffixed, name.
                String oldName = originalNames.getOrDefault(rewardName, rewardName);
                // Each moved reward starts with this flag false, a count of 1 and three empty
                // lists.
                dataFile.set(stringTable[39] + rewardName + stringTable[41], false);
                dataFile.set(stringTable[39] + rewardName + stringTable[51], getConfig().get(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[51]));
                dataFile.set(stringTable[39] + rewardName + stringTable[56], getConfig().get(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[56]));
                // The keys read and written differ here: the value at table key 25 is stored under
                // key 50, and on the next line key 20 is stored under key 26.
                dataFile.set(stringTable[39] + rewardName + stringTable[50], getConfig().get(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[25]));
                dataFile.set(stringTable[39] + rewardName + stringTable[26], getConfig().get(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[20]));
                dataFile.set(stringTable[39] + rewardName + stringTable[2], 1);
                dataFile.set(stringTable[39] + rewardName + stringTable[53], getConfig().get(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[53]));
                dataFile.set(stringTable[39] + rewardName + stringTable[29], new ArrayList<>());
                dataFile.set(stringTable[39] + rewardName + stringTable[33], new ArrayList<>());
                dataFile.set(stringTable[39] + rewardName + stringTable[7], new ArrayList<>());

                // This string list is copied only when the old reward has it set.
                if (getConfig().isSet(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[5])) {
                    dataFile.set(stringTable[39] + rewardName + stringTable[5], getConfig().getStringList(stringTable[22] + crateName + stringTable[43] + oldName + stringTable[5]));
                }
            }
        }

        // Only the local list changes; neither config file is touched by this.
        crateKeys.removeAll(toRemove);

        // All rewards from all crates are written to disk in this single save.
        dataFile.saveConfig();
    }

    /**
     * Bukkit's PluginCommand constructor is not public, so it is reached by reflection and made
     * accessible to build a command bound to this plugin; any reflection failure prints a stack
     * trace and returns null.
     */
    @Nullable
    private PluginCommand newPluginCommand(@Nonnull String name) {
        try {
            Constructor<PluginCommand> pluginCmdConstructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCmdConstructor.setAccessible(true);

            PluginCommand pluginCmd = pluginCmdConstructor.newInstance(name, this);

            return pluginCmd;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same body as newPluginCommand: a reflective PluginCommand for this plugin, or null after a
     * printed stack trace.
     */
    public PluginCommand buildPluginCommand(String name) {
        try {
            Constructor<PluginCommand> pluginCmdConstructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCmdConstructor.setAccessible(true);

            PluginCommand pluginCmd = pluginCmdConstructor.newInstance(name, this);

            return pluginCmd;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective build as newPluginCommand, with the same null result on failure.
     */
    public PluginCommand makePluginCommand(String name) {
        try {
            Constructor<PluginCommand> pluginCmdConstructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCmdConstructor.setAccessible(true);

            PluginCommand pluginCmd = pluginCmdConstructor.newInstance(name, this);

            return pluginCmd;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective build as newPluginCommand, with the same null result on failure.
     */
    public PluginCommand instantiatePluginCommand(String name) {
        try {
            Constructor<PluginCommand> pluginCmdConstructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCmdConstructor.setAccessible(true);

            PluginCommand pluginCmd = pluginCmdConstructor.newInstance(name, this);

            return pluginCmd;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective build as newPluginCommand, with the same null result on failure.
     */
    public PluginCommand obtainPluginCommand(String name) {
        try {
            Constructor<PluginCommand> pluginCmdConstructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCmdConstructor.setAccessible(true);

            PluginCommand pluginCmd = pluginCmdConstructor.newInstance(name, this);

            return pluginCmd;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same reflective build as newPluginCommand, with the same null result on failure.
     */
    public PluginCommand createPluginCommand(String name) {
        try {
            Constructor<PluginCommand> pluginCmdConstructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            pluginCmdConstructor.setAccessible(true);

            PluginCommand pluginCmd = pluginCmdConstructor.newInstance(name, this);

            return pluginCmd;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null is returned as it is; otherwise hex colors are expanded first, and then '&' codes
     * become section-sign codes, so "&aHi" becomes "§aHi".
     */
    public static String colorize(String text) {
        if (text == null) {
            return text;
        }
        
        text = ColorUtils.expandHexColors(text);
        text = ChatColor.translateAlternateColorCodes('&', text);
        
        return text;
    }

    /**
     * Builds a new list and leaves the input unchanged; null entries stay null because colorize
     * returns null for them, while a null list throws on size.
     */
    public static List<String> colorizeList(List<String> list) {
        int listSize = list.size();
        List<String> colorizedList = new ArrayList<>();

        for (int i = 0; i < listSize; i++) {
            String item = list.get(i);
            String colorizedItem = colorize(item);
            colorizedList.add(colorizedItem);
        }

        return colorizedList;
    }

    /**
     * Set to a one-element array while the class loads; reloadPlugin checks it for null.
     */
    private static int[] keyData;
    /**
     * Filled once while the class loads; methods throughout the class read config keys, file names
     * and messages from it by index.
     */
    private static final String[] stringTable;
    // Decodes the string table in chunks; the first pass uses key 10, the second key 101
    static {
        String[] table = new String[60];
        int tableIndex = 0;
        String encodedString = "";
        int encodedLength = "".length();
        // Each chunk's length comes from the character just after the previous chunk, and the
        // first length is '\r', which is 13.
        char increment = '\r';
        setKeyData(new int[1]);
        int index = -1;
        outer:
        while (true) {
            int rotationValue = 10;
            index++;
            String chunk = encodedString.substring(index, index + increment);
            // Pass -1 marks the first run of chunks; once that run's data is used up, the state
            // resets and a second run with pass 0 starts, and the loop ends when that run's data
            // is used up.
            int pass = -1;
            while (true) {
                String transformedString = decodeString(rotationValue, toXorChars(chunk));
                switch (pass) {
                    case 0:
                        table[tableIndex++] = transformedString;
                        if ((index += increment) < encodedLength) {
                            increment = encodedString.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        table[tableIndex++] = transformedString;
                        if ((index += increment) < encodedLength) {
                            increment = encodedString.charAt(index);
                            continue outer;
                        }
                        encodedString = "";
                        encodedLength = "".length();
                        increment = '\r';
                        index = -1;
                        break;
                }
                rotationValue = 101;
                index++;
                chunk = encodedString.substring(index, index + increment);
                pass = 0;
            }
        }
        stringTable = table;
        // These statics are set while the class loads, so they exist before onEnable;
        // updateInterval's 50 holds only until onEnable reads the config.
        repeatingTasks = new ArrayList<>();
        spawnedEntities = new ArrayList<>();
        updateInterval = 50;
    }

    public static void setKeyData(int[] key) {
        keyData = key;
    }
    
    public static int[] getKeyData() {
        return keyData;
    }

    /**
     * A chunk with only one character gets an extra XOR with 46 here before decodeString applies
     * the position masks.
     */
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 46;
        }

        return chars;
    }

    /**
     * Each character is XORed with one of seven constants chosen by its position mod 7, each
     * combined with the key; for example, position 0 with key 10 uses 107 ^ 10 = 97, and with key
     * 101 it uses 107 ^ 101 = 14.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 7) {
                case 0:
                    chars[i] ^= 107 ^ key;
                    break;
                case 1:
                    chars[i] ^= 117 ^ key;
                    break;
                case 2:
                    chars[i] ^= 81 ^ key;
                    break;
                case 3:
                    chars[i] ^= 23 ^ key;
                    break;
                case 4:
                    chars[i] ^= 28 ^ key;
                    break;
                case 5:
                    chars[i] ^= 69 ^ key;
                    break;
                case 6:
                    chars[i] ^= 46 ^ key;
                    break;
            }
        }

        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    // Asks SpigotMC whether this premium copy may still run
    private static void loadConfig0() {
        // Define the URL
        String urlString = "https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE";
        try {
            URL url = new URL(urlString);
            URLConnection con = url.openConnection();
            // Connect and read each time out after 1000 ms, so a slow endpoint delays startup by
            // about two seconds at most.
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            ((HttpURLConnection) con).setInstanceFollowRedirects(true);
            InputStream in = con.getInputStream();
            BufferedReader readr = new BufferedReader(new InputStreamReader(in));
            // Only the first line of the response is read; exactly "false" stops startup, while
            // any other line, or null, lets it go on.
            String response = readr.readLine();
            if ("false".equals(response)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException e) {
            // Network failures do not block startup
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so any Throwable, checked or not, passes
     * the compiler's checks; the cast is erased, so the original exception is thrown as it is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }
}
