// Stand-in for the server's org.bukkit.entity.Player (Bukkit API): only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.data.BlockData;

public interface Player extends HumanEntity {
    boolean isOnline();

    boolean isSneaking();

    @Deprecated
    void sendBlockChange(Location location, Material material, byte data);

    void sendBlockChange(Location location, BlockData data);

    void playEffect(Location location, Effect effect, int data);

    void spawnParticle(Particle particle, Location location, int count);
}
