package me.PM2.revoltCrates.gui;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A chest inventory of a plug-in menu, with its title coloured, opened for one player.
 */
public class GUICreator {

    private final Player player;
    private final String title;
    private final int size;
    private final RevoltCrates plugin;
    private final Utils utils;
    private int limit = -1;

    public GUICreator(Player player, String title, int size, RevoltCrates plugin, Utils utils) {
        this.player = player;
        this.title = title;
        this.size = size;
        this.plugin = plugin;
        this.utils = utils;
    }

    public GUICreator(Player player, String title, int size, RevoltCrates plugin, Utils utils, int limit) {
        this.player = player;
        this.title = title;
        this.size = size;
        this.plugin = plugin;
        this.utils = utils;
        this.limit = limit;
    }

    public void setItem(int slot, ItemStack item) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public Inventory getInventory() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void open() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }
}
