// Stand-in for the server's net.minecraft.server.v1_8_R3.EntityArmorStand (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends EntityLiving {
    // 0 the hand, 1 to 4 the armour from the feet up
    private final ItemStack[] items = new ItemStack[5];
    private boolean gravity = true;
    private Vector3f headPose = new Vector3f(0.0F, 0.0F, 0.0F);

    public EntityArmorStand(World world, double x, double y, double z) {
        super(world);
        setPosition(x, y, z);
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setHeadPose(Vector3f headPose) {
        this.headPose = headPose;
    }

    public void setEquipment(int slot, ItemStack item) {
        items[slot] = item;
    }
}
