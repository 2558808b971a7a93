// Stand-in for the server's net.minecraft.server.v1_13_R2.EntityLiving (1.13.2 server): the type of living entities' handles.
package net.minecraft.server.v1_13_R2;

public abstract class EntityLiving extends Entity {
}
