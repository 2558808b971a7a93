// Stand-in for the server's net.minecraft.server.v1_11_R1.Entity (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_11_R1;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity;

public abstract class Entity {
    public double locX;
    public double locY;
    public double locZ;
    public double motX;
    public double motY;
    public double motZ;
    public float yaw;
    public float pitch;
    private int id;
    private String customName = "";

    /**
     * Always 0 here; real entities each get a distinct id.
     */
    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return null;
    }

    /**
     * Null here; CraftBukkit returns the entity's wrapper.
     */
    public CraftEntity getBukkitEntity() {
        return null;
    }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setInvisible(boolean invisible) {
    }

    public void setNoGravity(boolean noGravity) {
    }
}
