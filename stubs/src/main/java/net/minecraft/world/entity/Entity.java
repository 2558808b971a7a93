// Stand-in for the server's net.minecraft.world.entity.Entity (1.17/1.18 server, Spigot names: 1.17 kept method names, 1.18 has the obfuscated ones): only the members this plug-in calls. Flags and motion are not kept.
package net.minecraft.world.entity;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.phys.Vec3D;

public abstract class Entity {
    private int id;
    private final DataWatcher dataWatcher = new DataWatcher();
    private IChatBaseComponent customName;
    private double x;
    private double y;
    private double z;

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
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

    /**
     * Yaw and pitch are dropped here, while the server's setLocation also stores the rotation.
     */
    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
    }

    public void setHeadRotation(float yaw) {
    }

    /**
     * Does nothing, and neither does f; the server stores the motion as the entity's velocity.
     */
    public void setMot(double x, double y, double z) {
    }

    // 1.18 names of the same members
    public int ae() {
        return getId();
    }

    public DataWatcher ai() {
        return getDataWatcher();
    }

    public IChatBaseComponent Z() {
        return getCustomName();
    }

    public void a(IChatBaseComponent customName) {
        setCustomName(customName);
    }

    public void n(boolean visible) {
        setCustomNameVisible(visible);
    }

    public void j(boolean invisible) {
        setInvisible(invisible);
    }

    public void e(boolean noGravity) {
        setNoGravity(noGravity);
    }

    public double dc() {
        return locX();
    }

    public double de() {
        return locY();
    }

    public double di() {
        return locZ();
    }

    public void e(double x, double y, double z) {
        setPosition(x, y, z);
    }

    public void b(double x, double y, double z, float yaw, float pitch) {
        setLocation(x, y, z, yaw, pitch);
    }

    public void a_(float yaw) {
        setHeadRotation(yaw);
    }

    public void f(Vec3D motion) {
    }
}
