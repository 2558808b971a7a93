// Stand-in for the server's net.minecraft.server.v1_16_R1.Entity (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R1;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftEntity;

/**
 * Setters keep only position and name; id stays 0 and getBukkitEntity gives null, whereas server
 * entities have unique ids and Bukkit wrappers.
 */
public abstract class Entity {
    public float yaw;
    public float pitch;
    private int id;
    private double x;
    private double y;
    private double z;
    private IChatBaseComponent customName;
    private final DataWatcher dataWatcher = new DataWatcher();

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }

    public double locX() {
        return x;
    }

    public double locY() {
        return y;
    }

    public double locZ() {
        return z;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setHeadRotation(float headRotation) {
    }

    public void setMot(double x, double y, double z) {
    }

    public IChatBaseComponent getCustomName() {
        return customName;
    }

    public void setCustomName(IChatBaseComponent customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setInvisible(boolean invisible) {
    }

    public void setNoGravity(boolean noGravity) {
    }

    public CraftEntity getBukkitEntity() {
        return null;
    }
}
