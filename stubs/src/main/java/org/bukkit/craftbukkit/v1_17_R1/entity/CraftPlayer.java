// Stand-in for the server's org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.entity.Player;

public abstract class CraftPlayer extends CraftLivingEntity implements Player {

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }
}
