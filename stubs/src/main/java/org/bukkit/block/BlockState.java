// Stand-in for the server's org.bukkit.block.BlockState (Bukkit API): only the members this plug-in calls.
package org.bukkit.block;

public interface BlockState {
    boolean update();

    boolean update(boolean force);
}
