/*
 * Builds item stacks through chained calls. Every constructor ends with its own stack and that
 * stack's meta. Each setter edits only the held meta and translates colour codes through
 * RevoltCrates.colorize. build then copies the meta onto a new clone, so one builder can produce
 * several stacks and later edits leave earlier stacks unchanged.
 */
package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A fluent builder of item stacks: name and lore, coloured.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(ItemStack item) {
        // Cloning keeps the caller's stack unaffected by later edits.
        this.item = item.clone();
        this.meta = this.item.getItemMeta();
    }

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this(material, amount, (byte) 0);
    }

    // data: the legacy damage value (3 is the player head of SKULL_ITEM)
    @SuppressWarnings("deprecation")
    public ItemBuilder(Material material, int amount, byte data) {
        this(new ItemStack(material, amount, data));
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(RevoltCrates.colorize(name));
        return this;
    }

    public ItemBuilder setLore(String... lines) {
        return setLore(Arrays.asList(lines));
    }

    // null clears the lore
    public ItemBuilder setLore(List<String> lines) {
        meta.setLore(lines == null ? null : RevoltCrates.colorizeList(lines));
        return this;
    }

    public ItemBuilder addLore(String line) {
        List<String> lore = getLore();
        // Only the added line is coloured, and existing lines stay as stored.
        lore.add(RevoltCrates.colorize(line));
        meta.setLore(lore);
        return this;
    }

    // empty when the item has no lore
    public List<String> getLore() {
        return meta.getLore() == null ? new ArrayList<>() : meta.getLore();
    }

    public ItemStack build() {
        // Applying the meta to a clone rather than to the held item keeps the builder reusable.
        ItemStack built = item.clone();
        built.setItemMeta(meta);
        return built;
    }
}
