// Stand-in for the server's net.minecraft.server.v1_9_R2.EntityPlayer (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public abstract class EntityPlayer extends EntityLiving {
    public PlayerConnection playerConnection;
}
