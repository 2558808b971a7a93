package me.PM2.revoltCrates.reward;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.revoltCrates.config.SimpleConfig;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The item of a reward: builds its item stack and saves it to a config.
 */
public class SaveableItemBuilder {

    private static String flag;

    private XMaterial material;
    private int amount;
    private ItemStack item;
    private String name;

    public SaveableItemBuilder(XMaterial material, int amount) {
        this.material = material;
        this.amount = amount;
    }

    public SaveableItemBuilder(ItemStack item) {
        this.item = item;
    }

    // The item that saveTo wrote under path.
    public static SaveableItemBuilder loadFrom(ConfigurationSection config, String path) {
        ItemStack item = XMaterial.matchXMaterial(config.getString(path + ".material")).orElse(XMaterial.STONE).parseItem();
        if (config.isSet(path + ".amount")) {
            item.setAmount(config.getInt(path + ".amount"));
        }
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(config.getString(path + ".display-name"));
            meta.setLore(config.isSet(path + ".item-lore") ? config.getStringList(path + ".item-lore") : null);
            item.setItemMeta(meta);
        }
        return new SaveableItemBuilder(item).setName(config.getString(path + ".name"));
    }

    // Guard flag, set only while the key data is missing.
    public static void setFlag(String flag) {
        SaveableItemBuilder.flag = flag;
    }

    public SaveableItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasName() {
        return name != null;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItemStack() {
        if (item == null) {
            item = material.parseItem();
            item.setAmount(amount);
        }
        return item;
    }

    // Writes the item under path; save writes the file at once.
    public void saveTo(SimpleConfig config, String path, boolean save) {
        ItemStack stack = getItemStack();
        ItemMeta meta = stack.getItemMeta();
        config.set(path + ".material", XMaterial.matchXMaterial(stack.getType()).name());
        config.set(path + ".amount", stack.getAmount());
        config.set(path + ".name", name);
        config.set(path + ".display-name", meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null);
        config.set(path + ".item-lore", meta != null ? meta.getLore() : null);
        if (save) {
            config.saveConfig();
        }
    }
}
