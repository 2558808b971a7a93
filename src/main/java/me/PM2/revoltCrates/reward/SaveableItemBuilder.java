package me.PM2.revoltCrates.reward;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.revoltCrates.config.SimpleConfig;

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
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void saveTo(SimpleConfig config, String path, boolean legacy) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }
}
