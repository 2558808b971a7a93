package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;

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

    public void loadRewards() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public static HashMap<String, Reward> getRewards() {
        return rewards;
    }

    public static boolean exists(RevoltCrates plugin, String rewardName) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }
}
