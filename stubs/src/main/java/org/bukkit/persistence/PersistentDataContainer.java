// Stand-in for the server's org.bukkit.persistence.PersistentDataContainer (Bukkit API): has/get/set/remove.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

/**
 * Lacks Bukkit's getKeys, isEmpty and other members.
 */
public interface PersistentDataContainer {
    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

    <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type);

    <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

    void remove(NamespacedKey key);
}
