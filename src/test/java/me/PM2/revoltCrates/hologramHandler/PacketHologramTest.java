/*
 * Checks PacketHologram against the recording handler: which packets a new viewer gets, how a move
 * reaches viewers, and that all traffic stops after despawn. Each test gets a fresh handler, so
 * sent and done hold only that test's calls, and every packet names the stand "stand:Hi".
 */
package me.PM2.revoltCrates.hologramHandler;

import static me.PM2.revoltCrates.Doubles.loc;
import static me.PM2.revoltCrates.Doubles.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.PM2.revoltCrates.Doubles.RecordingHandler;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PacketHologramTest {

    private final RecordingHandler handler = new RecordingHandler();
    private final Player anna = player("anna");
    private final Player ben = player("ben");

    @Test
    void aNewViewerGetsTheStandItsDataAndInFullItsItem() {
        // The stand is made at once at the given height of 65.5, not at the location's y of 64.
        PacketHologram hologram = new PacketHologram("Hi", loc(1, 64, 1), 65.5, handler);
        assertEquals(List.of("stand Hi at y 65.5"), handler.done);

        hologram.setAltItem(new ItemStack(Material.STONE));
        // False sends only spawn and metadata, and true adds a head packet. With no item set yet,
        // ben gets the alt item STONE; after setItem, anna gets PAPER instead. Showing to anna
        // again resends the spawn.
        hologram.showToPlayer(anna, false);
        hologram.showToPlayer(ben, true);
        hologram.setItem(new ItemStack(Material.PAPER));
        hologram.showToPlayer(anna, true);
        assertEquals(List.of("anna <- spawn stand:Hi", "anna <- meta stand:Hi",
                "ben <- spawn stand:Hi", "ben <- meta stand:Hi", "ben <- head stand:Hi STONE",
                "anna <- spawn stand:Hi", "anna <- meta stand:Hi", "anna <- head stand:Hi PAPER"), handler.sent);
    }

    @Test
    void aMoveReachesEachEarlierViewerOnceOnTheNextUpdate() {
        PacketHologram hologram = new PacketHologram("Hi", loc(1, 64, 1), 64, handler);
        hologram.showToPlayer(anna, false);
        // The position changes at once, but the teleport goes out only on update, and only to
        // anna, who saw the stand before the move. Ben, shown after it, gets none, and a second
        // update sends nothing.
        hologram.moveTo(loc(3, 70, 3));
        hologram.showToPlayer(ben, false);
        handler.sent.clear();
        hologram.update();
        hologram.update();
        assertEquals(List.of("anna <- tp stand:Hi"), handler.sent);
        assertTrue(handler.done.contains("pos stand:Hi 3.0 70.0 3.0"));
        assertEquals(loc(3, 70, 3), hologram.getLocation());
    }

    @Test
    void itemAndNameChangesGoToViewersUntilItIsDespawned() {
        PacketHologram hologram = new PacketHologram("Hi", loc(1, 64, 1), 64, handler);
        hologram.showToPlayer(anna, false);
        handler.sent.clear();
        // updateItem both sets the item on the entity and sends a head packet, and updateName
        // sends a metadata packet.
        hologram.updateItem(new ItemStack(Material.PAPER));
        hologram.updateName();
        // Despawn sends a destroy packet to each viewer and marks the hologram removed.
        hologram.despawn();
        assertEquals(List.of("anna <- head stand:Hi PAPER", "anna <- meta stand:Hi", "anna <- destroy stand:Hi"), handler.sent);
        assertTrue(handler.done.contains("item stand:Hi PAPER"));
        assertTrue(hologram.isRemoved());

        handler.sent.clear();
        // After despawn, a move, an item or name change and an update all send nothing, yet
        // getDestroyPacket still builds the packet.
        hologram.moveTo(loc(0, 0, 0));
        hologram.updateItem(new ItemStack(Material.STONE));
        hologram.updateName();
        hologram.update();
        assertEquals(List.of(), handler.sent);
        assertEquals("destroy stand:Hi", hologram.getDestroyPacket());
    }
}
