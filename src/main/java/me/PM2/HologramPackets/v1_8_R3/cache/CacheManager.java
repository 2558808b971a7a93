/*
 * Keeps a two-level map from a Bukkit entity to the NMS living entity that stands for it for each
 * viewing player. addLivingEntity fills it. getLivingEntity, getPlayers, getEntitiesForPlayer and
 * findPlayer read it. Entries are dropped per entity, per player or per pair. The map is one
 * static HashMap shared by all callers with no locking, and removePlayer deletes an outer entry
 * once its last viewer is gone.
 */
package me.PM2.HologramPackets.v1_8_R3.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class CacheManager
{
    /**
     * The outer key is the tracked entity and the inner key is the viewer. Each viewer holds at
     * most one living entity per tracked entity.
     */
    private static final Map<Entity, Map<Player, EntityLiving>> cache;
    
    public CacheManager() {
        super();
    }
    
    /**
     * Returns the live map, not a copy, so a caller's changes reach every other user of the cache.
     */
    public static Map<Entity, Map<Player, EntityLiving>> getCache() {
        return CacheManager.cache;
    }
    
    /**
     * Null when the entity was never added or has been removed, and not an empty map.
     */
    public static Map<Player, EntityLiving> getPlayerCache(final Entity entity) {
        return CacheManager.cache.get(entity);
    }
    
    /**
     * Returns null both when the entity has no map and when the player has no entry. For example,
     * after removePlayer(p), getLivingEntity(p, e) is null.
     */
    public static EntityLiving getLivingEntity(final Player player, final Entity entity) {
        final Map<Player, EntityLiving> value = CacheManager.cache.get(entity);
        final int[] guard = PacketUpdateTaskManager.getGuard();
        try {
            if (guard != null && value == null) {
                return null;
            }
            if (guard != null && !value.containsKey(player)) {
                return null;
            }
            return value.get(player);
        }
        catch (RuntimeException ex) {
            throw rethrow(ex);
        }
    }
    
    /**
     * Scans the viewers with equals and returns the first match, or null. If two viewers share one
     * living entity, which one is returned depends on HashMap order. An entity with no map makes
     * keySet throw NullPointerException.
     */
    public static Player findPlayer(final Entity entity, final EntityLiving living) {
        final Map<Player, EntityLiving> playerCache = CacheManager.getPlayerCache(entity);
        final int[] guard = PacketUpdateTaskManager.getGuard();
        for (final Player player : playerCache.keySet()) {
            try {
                if (playerCache.get(player).equals(living)) {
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
     * Returns a copy, so a caller can remove players while iterating it. An untracked entity
     * throws NullPointerException.
     */
    public static Set<Player> getPlayers(final Entity entity) {
        return new HashSet<>(CacheManager.getPlayerCache(entity).keySet());
    }
    
    /**
     * Visits every tracked entity, so the cost grows with the size of the cache and not with how
     * many entities this player sees.
     */
    public static Set<EntityLiving> getEntitiesForPlayer(final Player player) {
        final Set<EntityLiving> set = new HashSet<>();
        CacheManager.cache.keySet().forEach(entity -> {
            final Map<Player, EntityLiving> playerCache = CacheManager.getPlayerCache(entity);
            final int[] guard = PacketUpdateTaskManager.getGuard();
            if (playerCache.containsKey(player) && guard != null) {
                set.add(playerCache.get(player));
            }
        });
        return set;
    }
    
    public static void removeEntity(final Entity entity) {
        CacheManager.cache.remove(entity);
    }
    
    /**
     * The first viewer of an entity creates its inner map, which is why the map is put back into
     * the cache. A second add for the same player replaces the earlier value.
     */
    public static void addLivingEntity(final Player player, final Entity entity, final EntityLiving value) {
        final int[] guard = PacketUpdateTaskManager.getGuard();
        Map<Player, EntityLiving> map = CacheManager.getPlayerCache(entity);
        if (guard != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(player, value);
            CacheManager.cache.put(entity, map);
        }
        if (RevoltCrates.getKeyData() == null) {
            PacketUpdateTaskManager.setGuard(new int[2]);
        }
    }
    
    /**
     * Iterates over a copy of the outer map, so removeEntity can delete outer entries mid-loop
     * without a ConcurrentModificationException.
     */
    public static void removePlayer(final Player player) {
        new HashMap<>(getCache()).keySet().forEach(entity -> {
            final int[] guard = PacketUpdateTaskManager.getGuard();
            final Map<Player, EntityLiving> map = CacheManager.getPlayerCache(entity);
            if (guard != null) {
                if (map == null || !map.containsKey(player)) {
                    return;
                }
                map.remove(player);
                // An entity left with no viewers is dropped whole, so getPlayerCache returns null
                // for it rather than an empty map.
                if (map.size() == 0) {
                    removeEntity(entity);
                }
                else {
                    CacheManager.cache.put(entity, map);
                }
            }
            else if (!map.containsKey(player)) {
                removeEntity(entity);
            }
            else {
                CacheManager.cache.put(entity, map);
            }
        });
    }
    
    public static void removePlayerFromEntity(final Entity entity, final Player player) {
        final Map<Player, EntityLiving> playerCache = CacheManager.getPlayerCache(entity);
        final int[] guard = PacketUpdateTaskManager.getGuard();
        if (guard == null) {
            // the guard-less path stores the map under the player key
            ((Map) playerCache).put(player, playerCache);
            return;
        }
        // Unlike removePlayer, this leaves an empty inner map in place when the last viewer goes.
        if (playerCache.containsKey(player)) {
            playerCache.remove(player);
            CacheManager.cache.put(entity, playerCache);
        }
    }
    
    /**
     * Returns the exception unchanged, so each caller's throw rethrows the original with its own
     * stack trace.
     */
    private static RuntimeException rethrow(final RuntimeException x) {
        return x;
    }
    
    static {
        cache = new HashMap<>();
    }
}
