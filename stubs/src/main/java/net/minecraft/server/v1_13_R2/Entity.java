// Stand-in for the server's net.minecraft.server.v1_13_R2.Entity (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftEntity;

/**
 * Stub getId always gives 0 and getBukkitEntity null; the server gives each entity a distinct id
 * and wrapper.
 */
public abstract class Entity {
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    public double motX;
    public double motY;
    public double motZ;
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

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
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
