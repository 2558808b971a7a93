package me.PM2.revoltCrates.gui;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A chest inventory of a plug-in menu, with its title coloured, opened for one player.
 */
public class GUICreator {

    private final Player player;
    private final Inventory inventory;

    /**
     * The size is also used as the real size of the inventory.
     */
    public GUICreator(Player player, String title, int size, RevoltCrates plugin, Utils utils) {
        this(player, title, size, plugin, utils, size);
    }

    // limit: the real size, for menus whose size is worked out from their content
    public GUICreator(Player player, String title, int size, RevoltCrates plugin, Utils utils, int limit) {
        this.player = player;
        // Only limit sizes the inventory, so it must be a multiple of 9 up to 54 or Bukkit refuses
        // it. Size, plugin and utils are not kept.
        this.inventory = Bukkit.createInventory(null, limit, RevoltCrates.colorize(title));
    }

    public void setItem(int slot, ItemStack item) {
        inventory.setItem(slot, item);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void open() {
        // This replaces any inventory the player has open.
        player.openInventory(inventory);
    }
}
