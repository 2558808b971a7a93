// Stand-in for the server's net.minecraft.server.v1_8_R3.EntityLiving (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public abstract class EntityLiving extends Entity {
    public EntityLiving(World world) {
        super(world);
    }
}
