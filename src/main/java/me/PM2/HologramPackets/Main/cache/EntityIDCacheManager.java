/*
 * Holds the list of entity IDs that CacheManager and LineCacheManager register when caching and
 * unregister when dropping entities.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.ArrayList;
import java.util.List;

public class EntityIDCacheManager {

    /**
     * A list, not a set, so duplicates are possible; the callers check containsId before addId.
     */
    private static final List<Integer> ids = new ArrayList<>();

    public static List<Integer> getIds() {
        return ids;
    }

    public static void addId(int id) {
        ids.add(id);
    }

    /**
     * Linear scan that removes only the first matching occurrence and then stops.
     */
    public static void removeId(int id) {
        String[] strings = CacheManager.getSharedStrings();

        for (int i = 0; i < ids.size(); i++) {
            if (strings == null) break;

            if (ids.get(i) == id) {
                ids.remove(i);
                break;
            }
        }
    }

    public static boolean containsId(int id) {
        return ids.contains(id);
    }
}
