// Stand-in for the server's org.bukkit.util.Vector (Bukkit API): only the members this plug-in calls.
package org.bukkit.util;

public class Vector {
    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getY() {
        return y;
    }

    public Vector zero() {
        x = 0;
        y = 0;
        z = 0;
        return this;
    }
}
