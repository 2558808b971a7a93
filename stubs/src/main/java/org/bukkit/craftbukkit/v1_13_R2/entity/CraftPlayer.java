// Stand-in for the server's org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer (1.13.2 server): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import net.minecraft.server.v1_13_R2.EntityPlayer;

import org.bukkit.entity.Player;

public abstract class CraftPlayer extends CraftLivingEntity implements Player {
    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }
}
