// Stand-in for the server's net.minecraft.server.v1_9_R2.EntityLiving (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public abstract class EntityLiving extends Entity {
}
