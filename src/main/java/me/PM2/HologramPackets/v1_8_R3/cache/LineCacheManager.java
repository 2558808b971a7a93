/*
 * Has the same two-level shape as CacheManager, but each viewer maps to an ordered list of NMS
 * living entities, one per hologram line. addLivingEntity appends, so a line's index is the order
 * in which it was added. removeLivingEntityAt and removeLivingEntity take a line out and shift
 * every later line down by one. removePlayer drops a viewer from every entity and deletes entities
 * left with no viewers.
 */
package me.PM2.HologramPackets.v1_8_R3.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class LineCacheManager
{
    /**
     * Inner lists are handed out live by getLivingEntities and getLinesForPlayer, so callers that
     * change them change the cache.
     */
    private static final Map<Entity, Map<Player, List<EntityLiving>>> cache;
    
    public LineCacheManager() {
        super();
    }
    
    public static Map<Entity, Map<Player, List<EntityLiving>>> getCache() {
        return LineCacheManager.cache;
    }
    
    public static Map<Player, List<EntityLiving>> getPlayerCache(final Entity entity) {
        return LineCacheManager.cache.get(entity);
    }
    
    /**
     * Null when the entity has no map or the player has no list. Otherwise this is the stored list
     * itself.
     */
    public static List<EntityLiving> getLivingEntities(final Entity entity, final Player player) {
        final int[] guard = PacketUpdateTaskManager.getGuard();
        final Map<Player, List<EntityLiving>> map = LineCacheManager.cache.get(entity);
        try {
            if (guard != null && map == null) {
                return null;
            }
        }
        catch (RuntimeException ex) {
            try {
                throw rethrow(ex);
            }
            catch (RuntimeException x) {
                throw rethrow(x);
            }
        }
        try {
            if (guard != null && !map.containsKey(player)) {
                return null;
            }
            return map.get(player);
        }
        catch (RuntimeException ex2) {
            try {
                throw rethrow(ex2);
            }
            catch (RuntimeException x2) {
                throw rethrow(x2);
            }
        }
    }
    
    /**
     * Compares lists with List.equals, element by element, so two viewers with equal lists yield
     * whichever comes first in HashMap order. Returns null on no match and throws
     * NullPointerException when the entity is untracked.
     */
    public static Player findPlayer(final Entity entity, final List<EntityLiving> list) {
        final Map<Player, List<EntityLiving>> playerCache = LineCacheManager.getPlayerCache(entity);
        final int[] guard = PacketUpdateTaskManager.getGuard();
        for (final Player player : playerCache.keySet()) {
            try {
                if (playerCache.get(player).equals(list)) {
                    return player;
                }
            }
            catch (RuntimeException ex) {
                throw rethrow(ex);
            }
            if (guard == null) {
                break;
            }
        }
        return null;
    }
    
    /**
     * Returns a copy of the viewer set, and throws NullPointerException for an untracked entity.
     */
    public static Set<Player> getPlayers(final Entity entity) {
        return new HashSet<>(LineCacheManager.getPlayerCache(entity).keySet());
    }
    
    /**
     * One list per entity the player sees, in HashMap order. The position in the result does not
     * identify the entity.
     */
    public static List<List<EntityLiving>> getLinesForPlayer(final Player player) {
        final List<List<EntityLiving>> list = new ArrayList<>();
        LineCacheManager.cache.keySet().forEach(entity -> {
            final Map<Player, List<EntityLiving>> playerCache = LineCacheManager.getPlayerCache(entity);
            final int[] guard = PacketUpdateTaskManager.getGuard();
            if (playerCache.containsKey(player) && guard != null) {
                list.add(playerCache.get(player));
            }
        });
        return list;
    }
    
    public static void removeEntity(final Entity entity) {
        LineCacheManager.cache.remove(entity);
    }
    
    public static void addLivingEntity(final Player player, final Entity entity, final EntityLiving element) {
        final int[] guard = PacketUpdateTaskManager.getGuard();
        Map<Player, List<EntityLiving>> map = LineCacheManager.getPlayerCache(entity);
        // the guard-less path carries the map itself into the list slot
        Object slot = map;
        if (guard != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            // The existing list for this player, or null on their first line.
            slot = map.get(player);
        }
        @SuppressWarnings("unchecked")
        List<EntityLiving> value = (List<EntityLiving>) slot;
        if (guard != null) {
            if (value == null) {
                value = new ArrayList<>();
            }
            value.add(element);
            // Putting both levels back is needed when the map or the list was just created. For an
            // existing pair it stores the same objects again.
            map.put(player, value);
            LineCacheManager.cache.put(entity, map);
        }
        try {
            if (guard == null) {
                RevoltCrates.setKeyData(new int[1]);
            }
        }
        catch (RuntimeException ex2) {
            throw rethrow(ex2);
        }
    }
    
    /**
     * Works like CacheManager.removePlayer: it loops over a copy of the outer map, and an emptied
     * inner map removes the entity.
     */
    public static void removePlayer(final Player player) {
        new HashMap<>(getCache()).keySet().forEach(entity -> {
            final int[] guard = PacketUpdateTaskManager.getGuard();
            final Map<Player, List<EntityLiving>> map = LineCacheManager.getPlayerCache(entity);
            if (guard != null) {
                if (map == null || !map.containsKey(player)) {
                    return;
                }
                map.remove(player);
                if (map.size() == 0) {
                    removeEntity(entity);
                }
                else {
                    LineCacheManager.cache.put(entity, map);
                }
            }
            else if (!map.containsKey(player)) {
                removeEntity(entity);
            }
            else {
                LineCacheManager.cache.put(entity, map);
            }
        });
    }
    
    /**
     * Returns without change when the player has no list or n is at or past its end. A negative n
     * makes get throw IndexOutOfBoundsException, and an untracked entity throws
     * NullPointerException.
     */
    public static void removeLivingEntityAt(final Player player, final Entity entity, final int n) {
        final int[] guard = PacketUpdateTaskManager.getGuard();
        final Map<Player, List<EntityLiving>> playerCache = LineCacheManager.getPlayerCache(entity);
        try {
            if (guard != null && !playerCache.containsKey(player)) {
                return;
            }
        }
        catch (RuntimeException ex) {
            try {
                throw rethrow(ex);
            }
            catch (RuntimeException x) {
                throw rethrow(x);
            }
        }
        final List<EntityLiving> value = playerCache.get(player);
        // the guard-less path passes the list itself as the element to remove
        Object target = value;
        try {
            if (guard != null) {
                if (value.size() <= n) {
                    return;
                }
                // Removal then goes by value, not by position. If an equal entity sits earlier in
                // the list, that earlier copy is the one removed.
                target = value.get(n);
            }
        }
        catch (RuntimeException ex2) {
            try {
                throw rethrow(ex2);
            }
            catch (RuntimeException x2) {
                throw rethrow(x2);
            }
        }
        value.remove((EntityLiving)target);
        // Stores the same list object again, which the in-place remove has already changed.
        playerCache.put(player, value);
    }
    
    /**
     * Turns an entity into its index and delegates. For example, with the list [a, b, c], removing
     * b finds index 1 and leaves [a, c], so c moves from 2 to 1. A living entity that is not in
     * the list leaves everything unchanged.
     */
    public static void removeLivingEntity(final Player player, final Entity entity, final EntityLiving living) {
        final int[] guard = PacketUpdateTaskManager.getGuard();
        // Throws NullPointerException when the entity has no map, before any check on the player.
        final List<EntityLiving> list = LineCacheManager.cache.get(entity).get(player);
        int index;
        try {
            index = list.contains(living) ? 1 : 0;
            if (guard != null) {
                if (index == 0) {
                    return;
                }
                index = list.indexOf(living);
            }
        }
        catch (RuntimeException ex) {
            throw rethrow(ex);
        }
        removeLivingEntityAt(player, entity, index);
    }
    
    private static RuntimeException rethrow(final RuntimeException x) {
        return x;
    }
    
    static {
        cache = new HashMap<>();
    }
}
