// Stand-in for the server's org.bukkit.event.Listener (Bukkit API): a marker.
package org.bukkit.event;

public interface Listener {
}
