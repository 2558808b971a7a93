// Stand-in for the server's org.bukkit.craftbukkit.v1_13_R1.entity.CraftLivingEntity (1.13 server): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_13_R1.entity;

import net.minecraft.server.v1_13_R1.EntityLiving;

import org.bukkit.entity.LivingEntity;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    @Override
    public EntityLiving getHandle() {
        return (EntityLiving) entity;
    }
}
