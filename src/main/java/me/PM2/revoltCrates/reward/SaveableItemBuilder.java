package me.PM2.revoltCrates.reward;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.revoltCrates.config.SimpleConfig;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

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
        // A missing name stays null.
        return new SaveableItemBuilder(config.getItemStack(path + ".item")).setName(config.getString(path + ".name"));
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
            // The stack is built once from material and amount and then kept, so later changes to
            // it are what saveTo writes.
            item = material.parseItem();
            item.setAmount(amount);
        }
        return item;
    }

    // Writes the whole item under path, as the server's configuration stores items; save writes the file at once.
    public void saveTo(SimpleConfig config, String path, boolean save) {
        // This builds the stack from material and amount if it is not built yet.
        config.set(path + ".item", getItemStack());
        config.set(path + ".name", name);
        if (save) {
            config.saveConfig();
        }
    }
}
