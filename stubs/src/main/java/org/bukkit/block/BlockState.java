// Stand-in for the server's org.bukkit.block.BlockState (Bukkit API): only the members this plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {
    Location getLocation();

    boolean update();

    boolean update(boolean force);
}
