// Stand-in for the NBT library the plug-in carries (me.PM2.revoltCrates.nbt.backend.NBTItem): string tags of an item, kept in its meta's persistent data container.
package me.PM2.revoltCrates.nbt.backend;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NBTItem {

    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public boolean hasKey(String key) {
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.getPersistentDataContainer().has(toKey(key), PersistentDataType.STRING);
    }

    // A missing tag reads as "", as the server's own tags do.
    public String getString(String key) {
        if (!hasKey(key)) {
            return "";
        }
        return item.getItemMeta().getPersistentDataContainer().get(toKey(key), PersistentDataType.STRING);
    }

    // A null value removes the tag.
    public void setString(String key, String value) {
        if (value == null) {
            removeKey(key);
            return;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        meta.getPersistentDataContainer().set(toKey(key), PersistentDataType.STRING, value);
        item.setItemMeta(meta);
    }

    public void removeKey(String key) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.remove(toKey(key));
        item.setItemMeta(meta);
    }

    // The item with the changes made so far.
    public ItemStack getItem() {
        return item.clone();
    }

    private static NamespacedKey toKey(String key) {
        return new NamespacedKey("nbt", key);
    }
}
