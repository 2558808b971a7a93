// Stand-in for the server's org.bukkit.entity.Item (Bukkit API): only the members this plug-in calls.
package org.bukkit.entity;

public interface Item extends Entity {
    void setPickupDelay(int delay);
}
