// Stand-in for the server's net.minecraft.server.v1_15_R1.Entity (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;

/**
 * Setters keep only position and name; getId gives 0 and getBukkitEntity null, whereas server
 * entities have unique ids and Bukkit wrappers.
 */
public abstract class Entity {
    private double locX;
    private double locY;
    private double locZ;
    public float yaw;
    public float pitch;
    private IChatBaseComponent customName;

    public int getId() {
        return 0;
    }

    public DataWatcher getDataWatcher() {
        return null;
    }

    public CraftEntity getBukkitEntity() {
        return null;
    }

    public double locX() {
        return locX;
    }

    public double locY() {
        return locY;
    }

    public double locZ() {
        return locZ;
    }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public void setMot(double x, double y, double z) {
    }

    public void setHeadRotation(float yaw) {
    }

    public void setInvisible(boolean invisible) {
    }

    public void setNoGravity(boolean noGravity) {
    }

    public IChatBaseComponent getCustomName() {
        return customName;
    }

    public void setCustomName(IChatBaseComponent name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
    }
}
