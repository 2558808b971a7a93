// Stand-in for the server's net.minecraft.server.v1_15_R1.EntityLiving (1.15 server): the type of living entities' handles.
package net.minecraft.server.v1_15_R1;

public abstract class EntityLiving extends Entity {
}
