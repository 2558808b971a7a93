package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A fluent builder of item stacks: name and lore.
 */
public class ItemBuilder {

    private ItemStack item;
    private Material material;
    private int amount = 1;
    private byte data;

    public ItemBuilder(ItemStack item) {
        this.item = item;
    }

    public ItemBuilder(Material material) {
        this.material = material;
    }

    public ItemBuilder(Material material, int amount) {
        this.material = material;
        this.amount = amount;
    }

    public ItemBuilder(Material material, int amount, byte data) {
        this.material = material;
        this.amount = amount;
        this.data = data;
    }

    public ItemBuilder setName(String name) {
        // TODO fill
        return this;
    }

    public ItemBuilder setLore(String... lines) {
        // TODO fill
        return this;
    }

    public ItemBuilder setLore(List<String> lines) {
        // TODO fill
        return this;
    }

    public ItemBuilder addLore(String line) {
        // TODO fill
        return this;
    }

    public List<String> getLore() {
        // TODO fill
        return new ArrayList<>();
    }

    public ItemStack build() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }
}
