// Stand-in for the server's org.bukkit.craftbukkit.v1_18_R1.entity.CraftLivingEntity (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_18_R1.entity;

import net.minecraft.world.entity.EntityLiving;

import org.bukkit.entity.LivingEntity;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

    @Override
    public EntityLiving getHandle() {
        return (EntityLiving) entity;
    }
}
