// Stand-in for the server's net.minecraft.server.v1_16_R3.EntityPlayer (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer extends EntityLiving {
    public PlayerConnection playerConnection;
}
