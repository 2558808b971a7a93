// Stand-in for the server's net.minecraft.server.v1_8_R3.EntityItem (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class EntityItem extends Entity {
    private final ItemStack item;

    public EntityItem(World world, double x, double y, double z, ItemStack item) {
        super(world);
        setPosition(x, y, z);
        this.item = item;
    }
}
