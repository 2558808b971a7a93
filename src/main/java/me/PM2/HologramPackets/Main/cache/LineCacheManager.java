/*
 * Caches, for each hologram entity, an ordered list of line entities per viewing player, in one
 * static map shared by all methods. addLine appends a line and registers the hologram's ID in
 * EntityIDCacheManager. removePlayer unregisters each line's own ID and drops the hologram once no
 * players remain. removeLine finds a line's index and delegates to removeLineAt. Each method reads
 * CacheManager's shared-strings array and follows its normal path when that is non-null.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class LineCacheManager {

    /**
     * Lists keep insertion order, so an index here matches the order in which addLine appended the
     * lines.
     */
    private static final Map<Entity, Map<Player, List<LivingEntity>>> entityLineMap = new HashMap<>();

    public static Map<Entity, Map<Player, List<LivingEntity>>> getEntityLineMap() {
        return entityLineMap;
    }

    public static Map<Player, List<LivingEntity>> getPlayerLineMap(Entity entity) {
        return entityLineMap.get(entity);
    }

    /**
     * Returns the live list, so changes by the caller alter the cache.
     */
    public static List<LivingEntity> getLines(Entity entity, Player player) {
        Map<Player, List<LivingEntity>> map = entityLineMap.get(entity);
        String[] strings = CacheManager.getSharedStrings();

        if (strings != null) {
            if (map == null) return null;
        }

        //noinspection RedundantIfStatement
        if (strings == null || map.containsKey(player)) {
            return map.get(player);
        } else return null;
    }

    /**
     * List.equals compares elements in order, so a different list holding the same lines in the
     * same order also matches.
     */
    public static Player getPlayerForLines(Entity entity, List<LivingEntity> lines) {
        String[] strings = CacheManager.getSharedStrings();
        Map<Player, List<LivingEntity>> map = getPlayerLineMap(entity);

        for (Player player : map.keySet()) {
            if (map.get(player).equals(lines)) {
                return player;
            }

            if (strings == null) break;
        }

        return null;
    }

    public static Set<Player> getPlayers(Entity entity) {
        Set<Player> set = new HashSet<>();

        for (Player player : getPlayerLineMap(entity).keySet()) {
            set.add(player);
        }

        return set;
    }

    /**
     * One list per hologram that holds this player; their order follows HashMap key iteration and
     * is unspecified.
     */
    public static List<List<LivingEntity>> getLinesForPlayer(Player player) {
        List<List<LivingEntity>> playerLines = new ArrayList<>();

        //noinspection UseBulkOperation
        entityLineMap.keySet().forEach(entity -> {
            String[] strings = CacheManager.getSharedStrings();
            Map<Player, List<LivingEntity>> map = getPlayerLineMap(entity);

            boolean containsKey = map.containsKey(player);
            if (strings == null) return;
            if (!containsKey) {
                return;
            }

            playerLines.add(map.get(player));
        });

        return playerLines;
    }

    public static void removeEntity(Entity entity) {
        String[] strings = CacheManager.getSharedStrings();

        if (strings == null) return;

        if (EntityIDCacheManager.containsId(entity.getEntityId()))
            EntityIDCacheManager.removeId(entity.getEntityId());
        entityLineMap.remove(entity);
    }

    @SuppressWarnings("unchecked")
    public static void addLine(Player player, Entity entity, LivingEntity livingEntity) {
        String[] strings = CacheManager.getSharedStrings();
        Map<Player, List<LivingEntity>> map = getPlayerLineMap(entity);

        if (strings != null && map == null) {
            map = new HashMap<>();
        }

        // Without shared strings the map itself is taken as the list
        List<LivingEntity> list = strings == null ? (List<LivingEntity>) (Object) map : map.get(player);

        if (list == null) {
            list = new ArrayList<>();
        }

        if (strings != null) {
            if (!EntityIDCacheManager.containsId(entity.getEntityId())) {
                EntityIDCacheManager.addId(entity.getEntityId());
            }

            list.add(livingEntity);
        }

        map.put(player, list);
        entityLineMap.put(entity, map);

        if (strings == null) RevoltCrates.setKeyData(new int[1]);
    }

    public static void removePlayer(Player player) {
        // Iterates a copy because removeEntity removes keys from entityLineMap while the loop
        // runs.
        new HashMap<>(getEntityLineMap()).keySet().forEach(entity -> {
            Map<Player, List<LivingEntity>> map = getPlayerLineMap(entity);
            String[] strings = CacheManager.getSharedStrings();

            if (strings != null) {
                if (map == null) return;
                if (!map.containsKey(player)) return;
            }

            List<LivingEntity> list = map.get(player);

            // Unregisters each line entity's own ID, when present, before the player's list is
            // discarded.
            list.forEach(livingEntity -> {
                String[] strings1 = CacheManager.getSharedStrings();
                boolean contains = EntityIDCacheManager.containsId(livingEntity.getEntityId());

                if (strings1 == null) {
                    EntityIDCacheManager.removeId(contains ? 1 : 0);
                    return;
                }

                if (!contains) return;

                EntityIDCacheManager.removeId(livingEntity.getEntityId());
            });

            map.remove(player);

            if (strings == null) return;

            // An empty map means no player still sees this hologram, so it is dropped along with
            // its registered ID.
            if (map.size() == 0) {
                removeEntity(entity);
                return;
            }

            entityLineMap.put(entity, map);
        });
    }

    /**
     * Throws NullPointerException for an unknown entity, returns silently for an index at or past
     * the end, and a negative index makes list.get throw.
     */
    public static void removeLineAt(Player player, Entity entity, int i) {
        Map<Player, List<LivingEntity>> map = getPlayerLineMap(entity);
        String[] strings = CacheManager.getSharedStrings();

        if (strings != null) {
            if (!map.containsKey(player)) return;
        }

        List<LivingEntity> list = map.get(player);

        if (strings == null) {
            // Without shared strings the list is removed from itself
            list.remove(list);
        } else {
            if (list.size() <= i) return;

            // Removal is by object, so the first equal element goes, e.g. [a, b, a] with i = 2
            // becomes [b, a].
            list.remove(list.get(i));
        }

        // Puts back the same list object, so this only repeats the current mapping.
        map.put(player, list);
    }

    @SuppressWarnings("unchecked")
    public static void removeLine(Player player, Entity entity, LivingEntity livingEntity) {
        String[] strings = CacheManager.getSharedStrings();
        Map<Player, List<LivingEntity>> map = entityLineMap.get(entity);

        if (strings != null) {
            if (map == null) return;
        }

        // Without shared strings the map itself is taken as the list
        List<LivingEntity> list = strings == null ? (List<LivingEntity>) (Object) map : map.get(player);
        boolean contains = list.contains(livingEntity);

        if (strings != null) {
            if (!contains) return;
        }

        // indexOf gives the first occurrence, so with duplicates the earliest copy is the one
        // removed.
        int i = strings == null ? (contains ? 1 : 0) : list.indexOf(livingEntity);

        removeLineAt(player, entity, i);
    }
}
