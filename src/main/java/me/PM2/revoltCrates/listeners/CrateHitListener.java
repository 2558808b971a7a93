package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.event.Listener;

/**
 * Listens for left-clicks ("hits") on placed crates.
 */
public class CrateHitListener implements Listener {

    private final RevoltCrates plugin;
    private final Utils utils;
    private final CrateUtils crateUtils;

    public CrateHitListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
        this.plugin = plugin;
        this.utils = utils;
        this.crateUtils = crateUtils;
    }

    // TODO fill: the event handler
}
