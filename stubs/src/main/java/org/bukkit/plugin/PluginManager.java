// Stand-in for the server's org.bukkit.plugin.PluginManager (Bukkit API): only the member this plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    // A server finds the listener's @EventHandler methods by reflection.
    void registerEvents(Listener listener, Plugin plugin);
}
