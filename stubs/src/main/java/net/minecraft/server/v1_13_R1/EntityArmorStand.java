// Stand-in for the server's net.minecraft.server.v1_13_R1.EntityArmorStand (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public class EntityArmorStand extends EntityLiving {
    public EntityArmorStand(World world, double x, double y, double z) {
        setPosition(x, y, z);
    }

    public void setHeadPose(Vector3f pose) {
    }

    /**
     * Does nothing here; the server puts the item in the slot.
     */
    public void setSlot(EnumItemSlot slot, ItemStack item) {
    }
}
