package me.PM2.revoltCrates.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.revoltCrates.Doubles;
import me.PM2.revoltCrates.config.SimpleConfig;

import org.bukkit.Material;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class SaveableItemBuilderTest {

    @Test
    void anItemSavedToItsFileLoadsBackTheSame() {
        Doubles.dataFolder();
        SaveableItemBuilder builder = new SaveableItemBuilder(XMaterial.PAPER, 3).setName("prize");
        ItemStack item = builder.getItemStack();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("&6Prize");
        meta.setLore(List.of("&7one", "&7two"));
        item.setItemMeta(meta);
        builder.saveTo(new SimpleConfig("saved-items.yml", false, false), "rewards.prize", true);

        SaveableItemBuilder loaded = SaveableItemBuilder.loadFrom(new SimpleConfig("saved-items.yml", false, false), "rewards.prize");
        assertEquals("prize", loaded.getName());
        assertEquals(item, loaded.getItemStack());
    }

    @Test
    void anUnknownMaterialLoadsAsStoneWithNoLore() {
        MemoryConfiguration config = new MemoryConfiguration();
        config.set("item.material", "NO_SUCH_THING");
        ItemStack item = SaveableItemBuilder.loadFrom(config, "item").getItemStack();
        assertEquals(Material.STONE, item.getType());
        assertEquals(1, item.getAmount());
        assertNull(item.getItemMeta().getLore());
    }
}
