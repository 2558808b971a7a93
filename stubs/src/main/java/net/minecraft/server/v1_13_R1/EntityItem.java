// Stand-in for the server's net.minecraft.server.v1_13_R1.EntityItem (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public class EntityItem extends Entity {
    /**
     * World and item are ignored here; the server's item entity keeps the item.
     */
    public EntityItem(World world, double x, double y, double z, ItemStack item) {
        setPosition(x, y, z);
    }
}
