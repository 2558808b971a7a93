package me.PM2.revoltCrates.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemBuilderTest {

    @Test
    void eachBuildIsAFreshCopyAndALoreLessItemHasAnEmptyLore() {
        ItemBuilder builder = new ItemBuilder(Material.PAPER, 3, (byte) 0);
        ItemStack first = builder.build();
        first.setAmount(64);
        assertEquals(new ItemStack(Material.PAPER, 3, (short) 0), builder.build());
        assertTrue(builder.getLore().isEmpty());
    }
}
