/*
 * Loads the plug-in's rewards from the data config and keeps them in static state that every
 * instance and caller shares. loadRewards walks each key under "rewards", builds a Reward from
 * that key's settings, then records it in the name map and the name list. getRewards and exists
 * only see rewards after loadRewards has run. exists also consults the plug-in's own reward map.
 */
package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The registry of all rewards by name, and their loader.
 */
public class CRewards {

    public static List<String> rewardNames = new ArrayList<>();
    private static final HashMap<String, Reward> rewards = new HashMap<>();

    private final RevoltCrates plugin;
    private final Utils utils;

    public CRewards(RevoltCrates plugin, Utils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    // Every reward of the data file, the one Reward.save writes to.
    public void loadRewards() {
        // Only the name list is emptied here; a reloaded name replaces its earlier map entry
        // through put.
        rewardNames.clear();
        SimpleConfig config = plugin.getDataConfig();
        ConfigurationSection section = config.getConfigurationSection("rewards");
        // A data file without a rewards section leaves the name list empty.
        if (section == null) {
            return;
        }
        // getKeys(false) yields only direct children, so each key is one reward name, e.g.
        // "rewards.diamond" gives "diamond".
        for (String name : section.getKeys(false)) {
            String path = "rewards." + name;
            Reward reward = new Reward(plugin, name, utils);
            reward.setConfig(config);
            // The enabled, active and consumable flags default to true when their key is absent,
            // while chance falls back to 0.0.
            reward.setEnabled(config.getBoolean(path + ".enabled", true));
            reward.setActive(config.getBoolean(path + ".active", true));
            reward.setConsumable(config.getBoolean(path + ".consumable", true));
            reward.setChance(config.getDouble(path + ".chance"));
            // The loaded lists are copied into new ArrayLists, so the reward gets its own
            // modifiable lists.
            reward.setConsoleCommands(new ArrayList<>(config.getStringList(path + ".commands")));
            reward.setPlayerCommands(new ArrayList<>(config.getStringList(path + ".player-commands")));
            // Messages are appended to the reward's existing list rather than replacing it.
            reward.getPlayerMessages().addAll(config.getStringList(path + ".messages"));
            reward.setRequirements(config.getStringList(path + ".requirements"));
            config.getStringList(path + ".sub-rewards").forEach(reward::addSubReward);
            reward.setTitle(config.getString(path + ".title"));
            reward.setLore(config.getStringList(path + ".lore"));
            // This reads the ".item" and ".name" keys that SaveableItemBuilder.saveTo writes under
            // the same path.
            reward.setSaveableItem(SaveableItemBuilder.loadFrom(config, path));
            rewards.put(name, reward);
            rewardNames.add(name);
        }
    }

    public static HashMap<String, Reward> getRewards() {
        return rewards;
    }

    /**
     * The check is case-sensitive, and a name counts if either the loaded list or the plug-in's
     * map holds it.
     */
    public static boolean exists(RevoltCrates plugin, String rewardName) {
        return rewardNames.contains(rewardName) || plugin.getRewards().containsKey(rewardName);
    }
}
