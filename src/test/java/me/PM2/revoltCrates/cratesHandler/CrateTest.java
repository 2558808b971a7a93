/*
 * Checks how Crate reads its section of a crate file and how CrateHandler finds crates by name.
 * The helper writes the YAML under crates/ in the test data folder and builds the crate on a
 * SimpleConfig of that file, passing null for the two middle constructor arguments. The first test
 * covers each setting, the hologram lines, a key stored as a serialised ItemStack, a reward
 * unknown to the registry, and the values of a crate that sets only a permission. The second test
 * covers lookup ignoring case, null names and clearing.
 */
package me.PM2.revoltCrates.cratesHandler;

import static me.PM2.revoltCrates.Doubles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.config.SimpleConfig;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class CrateTest {

    private static Crate crate(String name, String yaml) throws Exception {
        write("crates/" + name + ".yml", yaml);
        // Each file here keeps its settings under a top-level key equal to the crate name.
        return new Crate(name, null, null, new SimpleConfig("crates/" + name + ".yml", false, false));
    }

    @Test
    void aCrateFileIsReadIntoItsSettingsHologramLinesAndKey() throws Exception {
        // The "==" entry names the class for Bukkit's configuration serialization, so the key map
        // loads back as a full ItemStack with its meta.
        Crate crate = crate("Vote", String.join("\n",
                "Vote:",
                "  display-name: '&6Vote'",
                "  animation: roulette",
                "  reward-count: 2",
                "  open-duration: 40",
                "  box-type: CHEST",
                "  quick-open: true",
                "  holograms: ['&6Vote crate', '&7Right-click']",
                "  rewards: [unknown]",
                "  key:",
                "    item:",
                "      ==: org.bukkit.inventory.ItemStack",
                "      type: PAPER",
                "      amount: 1",
                "      meta:",
                "        display-name: '&6Vote key'",
                "        lore: ['&7Opens the vote crate']"));
        assertEquals("&6Vote", crate.getDisplayName());
        assertEquals("roulette", crate.getAnimation());
        assertEquals(2, crate.getRewardCount());
        assertEquals(40L, crate.getOpenDuration());
        assertEquals(Material.CHEST, crate.getBoxType());
        assertTrue(crate.allowsQuickOpen());
        // A crate without a permission is expected to give an empty string, not null.
        assertEquals("", crate.getPermission());
        assertEquals(List.of("&6Vote crate", "&7Right-click"), crate.getHolos());
        ItemStack key = crate.getKey();
        ItemMeta meta = key.getItemMeta();
        assertEquals(Material.PAPER, key.getType());
        assertEquals("&6Vote key", meta.getDisplayName());
        assertEquals(List.of("&7Opens the vote crate"), meta.getLore());
        // a reward the registry does not know is left out, so there is nothing to draw
        assertTrue(crate.getRewards().isEmpty());
        // With an empty reward list, a roll is expected to return null rather than throw.
        assertNull(crate.rollReward(new ArrayList<>()));

        Crate plain = crate("Plain", "Plain:\n  permission: crates.plain");
        // With no key section the key is null, while the permission is still read.
        assertNull(plain.getKey());
        assertEquals("crates.plain", plain.getPermission());
    }

    @Test
    void cratesAreFoundByNameWhateverTheCase() throws Exception {
        CrateHandler handler = new CrateHandler();
        Crate crate = crate("Weekly", "Weekly:\n  display-name: Weekly");
        handler.addCrate(crate);
        // Lookup ignores case, and an unknown or null name gives null rather than an exception.
        assertSame(crate, handler.getCrate("wEEKLY"));
        assertNull(handler.getCrate("monthly"));
        assertNull(handler.getCrate(null));
        // After clearCrates even the exact name no longer resolves.
        handler.clearCrates();
        assertNull(handler.getCrate("Weekly"));
    }
}
