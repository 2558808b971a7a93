// Stand-in for the server's net.minecraft.world.entity.EntityLiving (1.17/1.18 server, Spigot names): the type only; the members this plug-in calls are on Entity.
package net.minecraft.world.entity;

public abstract class EntityLiving extends Entity {
}
