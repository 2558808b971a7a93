// Stand-in for the server's net.minecraft.server.v1_13_R1.EntityPlayer (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public abstract class EntityPlayer extends EntityLiving {
    public PlayerConnection playerConnection;
}
