// Stand-in for the server's net.minecraft.server.v1_8_R3.EntityPlayer (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends EntityLiving {
    public PlayerConnection playerConnection;

    public EntityPlayer(World world) {
        super(world);
    }
}
