/*
 * Checks that fromMaterial sorts roulette items into three placements: a player head as HEAD, a
 * chest as BLOCK and a diamond sword as ITEM.
 */
package me.PM2.revoltCrates.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ArmorStandTypeRouletteTest {

    @Test
    void rouletteItemsArePlacedAsHeadsBlocksOrItems() {
        assertEquals(ArmorStandTypeRoulette.HEAD, ArmorStandTypeRoulette.fromMaterial(Material.PLAYER_HEAD));
        assertEquals(ArmorStandTypeRoulette.BLOCK, ArmorStandTypeRoulette.fromMaterial(Material.CHEST));
        assertEquals(ArmorStandTypeRoulette.ITEM, ArmorStandTypeRoulette.fromMaterial(Material.DIAMOND_SWORD));
    }
}
