// Stand-in for the server's net.minecraft.world.entity.decoration.EntityArmorStand (1.17/1.18 server, Spigot names: 1.17's, then 1.18's): only the members this plug-in calls. Pose and equipment are not kept.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Vector3f;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;

public class EntityArmorStand extends EntityLiving {

    /**
     * The world is ignored here.
     */
    public EntityArmorStand(World world, double x, double y, double z) {
        setPosition(x, y, z);
    }

    public void setHeadPose(Vector3f pose) {
    }

    public void setSlot(EnumItemSlot slot, ItemStack item) {
    }

    public void a(Vector3f pose) {
        setHeadPose(pose);
    }

    public void a(EnumItemSlot slot, ItemStack item) {
        setSlot(slot, item);
    }
}
