package me.PM2.revoltCrates.listeners;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.event.Listener;

/**
 * Listens for what a player does while a mystery-box opening of theirs is running.
 */
public class MysteryAnimationInteractListener implements Listener {

    private final RevoltCrates plugin;
    private final Utils utils;
    private final CrateUtils crateUtils;
    private final INMSHandler nmsHandler;

    public MysteryAnimationInteractListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils, INMSHandler nmsHandler) {
        this.plugin = plugin;
        this.utils = utils;
        this.crateUtils = crateUtils;
        this.nmsHandler = nmsHandler;
    }

    // TODO fill: the event handlers
}
