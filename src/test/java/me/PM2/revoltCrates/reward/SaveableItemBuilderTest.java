/*
 * Checks that an item with an amount, display name and lore, saved with its name under a config
 * path, loads back equal through a second SimpleConfig on the same file.
 */
package me.PM2.revoltCrates.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.PM2.revoltCrates.Doubles;
import me.PM2.revoltCrates.config.SimpleConfig;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class SaveableItemBuilderTest {

    @Test
    void aWholeItemSavedToItsFileLoadsBackTheSame() {
        // Called first so that SimpleConfig finds the started test plug-in and its data folder.
        Doubles.dataFolder();
        ItemStack item = new ItemStack(Material.PAPER);
        item.setAmount(3);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("&6Prize");
        meta.setLore(List.of("&7one", "&7two"));
        item.setItemMeta(meta);
        // Writer and reader are separate SimpleConfig objects that share only the file, so the
        // data must reach disk to be read back.
        new SaveableItemBuilder(item).setName("prize").saveTo(new SimpleConfig("saved-items.yml", false, false), "rewards.prize", true);

        SaveableItemBuilder loaded = SaveableItemBuilder.loadFrom(new SimpleConfig("saved-items.yml", false, false), "rewards.prize");
        ItemStack back = loaded.getItemStack();
        assertEquals("prize", loaded.getName());
        assertEquals(3, back.getAmount());
        assertEquals("&6Prize", back.getItemMeta().getDisplayName());
        assertEquals(List.of("&7one", "&7two"), back.getItemMeta().getLore());
        // The full equals check comes after the field checks, so meta lost in the round trip fails
        // even when the fields above match.
        assertEquals(item, back);
    }
}
