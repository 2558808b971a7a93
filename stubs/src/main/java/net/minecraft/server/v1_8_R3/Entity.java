// Stand-in for the server's net.minecraft.server.v1_8_R3.Entity (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/**
 * Numbers entities from a shared counter and keeps position, rotation and name in plain fields.
 */
public abstract class Entity {
    private static int entityCount;

    private final int id = entityCount++;
    private final DataWatcher datawatcher = new DataWatcher();
    private String customName = "";
    private boolean customNameVisible;
    private boolean invisible;
    protected CraftEntity bukkitEntity;
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public double motX;
    public double motY;
    public double motZ;
    public float yaw;
    public float pitch;

    public Entity(World world) {
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return datawatcher;
    }

    public void setPosition(double x, double y, double z) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    // Sets the head yaw, which only living entities keep.
    public void f(float headYaw) {
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Null unless a subclass sets the field; the server creates the wrapper when needed.
     */
    public CraftEntity getBukkitEntity() {
        return bukkitEntity;
    }
}
