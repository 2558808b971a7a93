// Stand-in for the server's org.bukkit.inventory.meta.ItemMeta (Bukkit API): only the members this plug-in calls, plus the data container and clone.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasDisplayName();

    // null when the item has no lore.
    List<String> getLore();

    void setLore(List<String> lore);

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
