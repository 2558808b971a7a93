// Stand-in for the server's net.minecraft.server.v1_13_R1.EntityLiving (1.13 server): the type of living entities' handles.
package net.minecraft.server.v1_13_R1;

public abstract class EntityLiving extends Entity {
}
