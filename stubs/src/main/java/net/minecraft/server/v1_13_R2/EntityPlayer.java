// Stand-in for the server's net.minecraft.server.v1_13_R2.EntityPlayer (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public abstract class EntityPlayer extends EntityLiving {
    public PlayerConnection playerConnection;
}
