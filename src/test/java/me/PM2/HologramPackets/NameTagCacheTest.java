/*
 * Checks, with a recording handler and named proxies, how the name-tag cache in CacheManager
 * answers one viewer's refresh, hide and clear calls while another viewer's entry is left alone.
 * The test fills the cache by hand with two tags for one mob. It then expects two destroy packets
 * for anna's tag, her entry forgotten and ben's kept, and the mob dropped from the cache once
 * ben's tags are cleared too.
 */
package me.PM2.HologramPackets;

import static me.PM2.revoltCrates.Doubles.living;
import static me.PM2.revoltCrates.Doubles.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.revoltCrates.Doubles.RecordingHandler;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class NameTagCacheTest {

    @Test
    void aViewersNameTagsAreRefreshedHiddenAndForgotten() {
        RecordingHandler handler = new RecordingHandler();
        Player anna = player("anna");
        Player ben = player("ben");
        LivingEntity mob = living("mob", 7);
        LivingEntity annasTag = living("tagA", 8);
        LivingEntity bensTag = living("tagB", 9);
        // what sendCustomName caches for two viewers (it cannot run here: the cache asks the main class)
        CacheManager.getEntityPlayerMap().put(mob, new HashMap<>(Map.of(anna, annasTag, ben, bensTag)));

        handler.refreshPlayer(anna);
        handler.hideCustomName(anna, mob);
        handler.hideCustomName(anna, mob);
        handler.refreshPlayer(anna);
        // Across the two refreshes and two hides, exactly two destroy packets go out, both to anna
        // and both for her tag; ben receives nothing.
        assertEquals(List.of("anna <- destroy tagA", "anna <- destroy tagA"), handler.sent);
        assertNull(CacheManager.getLivingEntity(anna, mob));
        assertSame(bensTag, CacheManager.getLivingEntity(ben, mob));

        // Ben is the last viewer left for the mob, so clearing his tags is expected to remove the
        // mob's entry altogether.
        handler.clearNameTags(ben);
        assertFalse(CacheManager.containsEntity(mob));
    }
}
