/*
 * Caches, for each hologram entity, the single LivingEntity shown to each viewing player, kept in
 * one static two-level map that every method reads and changes directly. Storing a pair also
 * records the hologram's entity ID in EntityIDCacheManager, and dropping a hologram removes that
 * ID again. Most methods first read the static shared-strings array and do their normal lookup or
 * change only when it is non-null. putLivingEntity also resets that array when
 * RevoltCrates.getKeyData() returns null.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CacheManager {

    /**
     * The outer key is the hologram entity and the inner map gives each player their own
     * LivingEntity; getEntityPlayerMap returns this live map, so changes made by callers land in
     * the cache.
     */
    private static final Map<Entity, Map<Player, LivingEntity>> entityPlayerMap = new HashMap<>();
    /**
     * Starts as a two-slot array of nulls; the methods here only test whether the reference is
     * null and never read its slots.
     */
    private static String[] sharedStrings = new String[2];

    public static Map<Entity, Map<Player, LivingEntity>> getEntityPlayerMap() {
        return entityPlayerMap;
    }

    public static Map<Player, LivingEntity> getPlayerMap(Entity entity) {
        return entityPlayerMap.get(entity);
    }

    /**
     * With non-null shared strings, this yields null both for an unknown entity and for a player
     * without an entry.
     */
    public static LivingEntity getLivingEntity(Player player, Entity entity) {
        String[] strings = getSharedStrings();
        Map<Player, LivingEntity> map = entityPlayerMap.get(entity);

        if (strings != null) {
            if (map == null) return null;
        }

        //noinspection RedundantIfStatement
        if (strings == null || map.containsKey(player)) {
            return map.get(player);
        } else return null;
    }

    /**
     * Reverse lookup by scanning the entity's players and returning the first whose stored value
     * equals the argument; an unknown entity makes map null, so keySet() throws
     * NullPointerException.
     */
    public static Player getPlayerForLivingEntity(Entity entity, LivingEntity livingEntity) {
        String[] strings = getSharedStrings();
        Map<Player, LivingEntity> map = getPlayerMap(entity);

        for (Player player : map.keySet()) {
            if (map.get(player).equals(livingEntity)) {
                return player;
            }

            if (strings == null) break;
        }

        return null;
    }

    /**
     * Copies the keys into a new set so callers can change the result without touching the cache;
     * throws NullPointerException for an unknown entity.
     */
    public static Set<Player> getPlayers(Entity entity) {
        Set<Player> set = new HashSet<>();

        for (Player player : getPlayerMap(entity).keySet()) {
            set.add(player);
        }

        return set;
    }

    /**
     * Gathers this player's LivingEntity across every hologram; a HashSet, so the same
     * LivingEntity under two holograms appears once.
     */
    public static Set<LivingEntity> getLivingEntities(Player player) {
        Set<LivingEntity> playerLines = new HashSet<>();

        //noinspection UseBulkOperation
        entityPlayerMap.keySet().forEach(entity -> {
            Map<Player, LivingEntity> map = getPlayerMap(entity);
            String[] strings = getSharedStrings();

            boolean containsKey = map.containsKey(player);
            if (strings == null) return;
            if (!containsKey) {
                return;
            }

            playerLines.add(map.get(player));
        });

        return playerLines;
    }

    /**
     * The ID is unregistered before the map entry is dropped, so the registry never keeps an ID
     * for a hologram this cache no longer holds.
     */
    public static void removeEntity(Entity entity) {
        String[] strings = getSharedStrings();

        if (strings == null) return;

        if (EntityIDCacheManager.containsId(entity.getEntityId()))
            EntityIDCacheManager.removeId(entity.getEntityId());
        entityPlayerMap.remove(entity);
    }

    /**
     * Creates the inner map on demand and overwrites any earlier value for the same player, e.g.
     * put(p, e, a) then put(p, e, b) leaves e mapped to {p=b}.
     */
    public static void putLivingEntity(Player player, Entity entity, LivingEntity livingEntity) {
        String[] strings = getSharedStrings();
        Map<Player, LivingEntity> map = getPlayerMap(entity);

        if (map == null) {
            map = new HashMap<>();
        }

        if (strings != null) {
            // The ID registry is a list that allows duplicates, so the containsId check keeps one
            // entry per hologram however many players are added.
            if (!EntityIDCacheManager.containsId(entity.getEntityId())) {
                EntityIDCacheManager.addId(entity.getEntityId());
            }

            map.put(player, livingEntity);
            entityPlayerMap.put(entity, map);
        }

        if (RevoltCrates.getKeyData() == null) {
            setSharedStrings(new String[2]);
        }
    }

    public static void removePlayer(Player player) {
        // Iterates a copy of the keys because removeEntity removes from entityPlayerMap during the
        // loop, which on the live key set would throw ConcurrentModificationException.
        new HashMap<>(getEntityPlayerMap()).keySet().forEach(entity -> {
            Map<Player, LivingEntity> map = getPlayerMap(entity);
            String[] strings = getSharedStrings();

            if (strings != null) {
                if (map == null) return;
            }

            boolean containsKey = map.containsKey(player);

            if (strings == null) {
                if (!containsKey) {
                    removeEntity(entity);
                    return;
                }

                entityPlayerMap.put(entity, map);
                return;
            }

            if (!containsKey) return;

            map.remove(player);

            // Once the last player is gone, the whole hologram is dropped, which also unregisters
            // its ID.
            if (map.size() == 0) {
                removeEntity(entity);
                return;
            }

            entityPlayerMap.put(entity, map);
        });
    }

    /**
     * Unlike removePlayer, this leaves the hologram's entry in place even when its inner map
     * becomes empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void removePlayerFromEntity(Entity entity, Player player) {
        String[] strings = getSharedStrings();
        Map<Player, LivingEntity> map = getPlayerMap(entity);

        if (strings == null) {
            // Without shared strings the map is put into itself under the player
            ((Map) map).put(player, map);
            return;
        }

        // A player with no entry leaves the map unchanged.
        if (!map.containsKey(player)) return;

        map.remove(player);
        entityPlayerMap.put(entity, map);
    }

    public static boolean containsEntity(Entity entity) {
        return entityPlayerMap.containsKey(entity);
    }

    public static void setSharedStrings(String[] sharedStrings) {
        CacheManager.sharedStrings = sharedStrings;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }
}
