// Stand-in for the server's net.minecraft.world.entity.item.EntityItem (1.17/1.18 server, Spigot names): a dropped item, only the constructor this plug-in calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;

public class EntityItem extends Entity {
    private final ItemStack item;

    /**
     * The world is ignored here.
     */
    public EntityItem(World world, double x, double y, double z, ItemStack item) {
        setPosition(x, y, z);
        this.item = item;
    }
}
