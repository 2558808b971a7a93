/*
 * Checks helpers from Utils and ColorUtils without a running server. The tests cover stripping
 * colour codes, reading numbers from text, counting menu rows, and giving items with the overflow
 * dropped. They also cover placing boxes on a half-circle, points along a path, and the spin
 * slowing down. Players, inventories and worlds are proxies from Doubles, whose call log shows
 * which methods giveItem used.
 */
package me.PM2.revoltCrates.utils;

import static me.PM2.revoltCrates.Doubles.fake;
import static me.PM2.revoltCrates.Doubles.loc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class UtilsTest {

    private final Utils utils = new Utils(null);

    @Test
    void textsLoseTheirColourCodesAndGiveUpTheirNumbers() {
        assertEquals("Opened: 3", Utils.stripColor("\u00A77Opened: \u00A7a\u00A7l3"));
        assertNull(Utils.stripColor(null));
        // parseNumber is expected to read the first number after the colours, 12 rather than 30,
        // and to give 0 when there is none.
        assertEquals(12, Utils.parseNumber("\u00A76Boxes \u00A7e12 of 30"));
        assertEquals(0, Utils.parseNumber("\u00A76none"));
        assertTrue(utils.isInteger("-42"));
        assertFalse(utils.isInteger("4.2"));
        // A six-digit &# code becomes §x followed by each hex digit with § in front, keeping its
        // case; a five-digit code stays as plain text.
        assertEquals("\u00A7x\u00A7F\u00A7f\u00A7A\u00A75\u00A70\u00A70Gold &#12345 stays",
                ColorUtils.expandHexColors("&#FfA500Gold &#12345 stays"));
    }

    @Test
    void menusGetATopRowAndARowPerFewerThanNineItems() {
        // 2 and 7 give 18 slots, and 2 and 8 give 27, so the eighth item adds a third row.
        assertEquals(18, utils.calculateRows(2, 7));
        assertEquals(27, utils.calculateRows(2, 8));
    }

    @Test
    void whatDoesNotFitTheInventoryIsDroppedAtThePlayer() {
        List<String> calls = new ArrayList<>();
        ItemStack rest = new ItemStack(Material.PAPER);
        Map<Integer, ItemStack> leftOver = new HashMap<>(Map.of(0, rest));
        // addItem is answered with a leftover map, so the drop path runs, and only the unanswered
        // world call ends up in the log.
        PlayerInventory inventory = fake(PlayerInventory.class, "inventory", calls, "addItem", leftOver);
        World world = fake(World.class, "world", calls);
        Player player = fake(Player.class, "anna", calls, "getInventory", inventory, "getWorld", world, "getLocation", loc(1, 2, 3));
        utils.giveItem(player, new ItemStack(Material.PAPER, 65, (short) 0));
        // Each leftover stack is expected to be dropped at the player's location.
        assertEquals(List.of("world.dropItem" + List.of(loc(1, 2, 3), rest)), calls);

        // With no leftover nothing is dropped, and a null item makes no calls, so the log still
        // holds only the first drop.
        leftOver.clear();
        utils.giveItem(player, new ItemStack(Material.STONE));
        utils.giveItem(player, null);
        assertEquals(1, calls.size());
    }

    @Test
    void boxesStandOnAHalfCircleOnTheSideTheCentreFaces() {
        // One box facing north is expected two blocks along +x from the centre, at x 12 and the
        // centre's z of 10.
        List<Location> one = utils.getBoxLocations(loc(10, 64, 10), 1, "north");
        assertEquals(12, one.get(0).getX(), 1e-9);
        assertEquals(10, one.get(0).getZ(), 1e-9);
        Location center = loc(0, 64, 0);
        // With yaw 90 and "south", both boxes are expected at distance 2 from the centre, on the
        // positive-z side, at the centre's height, and mirrored in x.
        center.setYaw(90);
        List<Location> two = utils.getBoxLocations(center, 2, "south");
        assertEquals(2, two.size());
        for (Location box : two) {
            assertEquals(2, Math.hypot(box.getX(), box.getZ()), 1e-9);
            assertTrue(box.getZ() > 0);
            assertEquals(64, box.getY());
        }
        assertEquals(-two.get(0).getX(), two.get(1).getX(), 1e-9);
    }

    @Test
    void pathPointsArePartsOfTheWayAndLeaveTheStartAlone() {
        Location from = loc(0, 60, 0);
        Location to = loc(13, 73, -26);
        // Step 1 of 13 on a path that differs by (13, 13, -26) lands 1/13 of the way along, at (1,
        // 61, -2), and the start must stay unchanged.
        assertEquals(loc(1, 61, -2), utils.getPathPoint(from, to, 13, 1));
        assertEquals(loc(0, 60, 0), from);
    }

    @Test
    void theSpinSlowsDownAsTheTicksGoBy() {
        List<Integer> moves = new ArrayList<>();
        for (int tick = 0; tick < 16; tick++) {
            // The first argument stays 12 throughout, so only the tick number decides whether that
            // tick is skipped.
            if (!utils.shouldSkipTick(12, tick)) {
                moves.add(tick);
            }
        }
        // every tick, then every second, every third, and every fourth from tick 12 on
        assertEquals(List.of(0, 1, 2, 3, 4, 6, 9, 12), moves);
    }
}
