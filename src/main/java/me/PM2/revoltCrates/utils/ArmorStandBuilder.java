/*
 * Collects armor stand settings through chained calls and applies them only in build, which spawns
 * a real entity. Unless changed, the stand is full size, visible, affected by gravity and unnamed.
 */
package me.PM2.revoltCrates.utils;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

/**
 * A fluent builder that spawns a real (server-side) armor stand.
 */
public class ArmorStandBuilder {

    private final Location location;
    private boolean small;
    private boolean invisible;
    /**
     * Gravity starts on, and disableGravity is the only call that turns it off.
     */
    private boolean gravity = true;
    private boolean nameVisible;
    private String name;

    public ArmorStandBuilder(Location location) {
        this.location = location;
    }

    public ArmorStandBuilder makeSmall() {
        small = true;
        return this;
    }

    public ArmorStandBuilder hide() {
        invisible = true;
        return this;
    }

    public ArmorStandBuilder disableGravity() {
        gravity = false;
        return this;
    }

    public ArmorStandBuilder customName(boolean visible, String name) {
        this.nameVisible = visible;
        this.name = name;
        return this;
    }

    // Spawns the stand in the location's world.
    public ArmorStand build() {
        // The stand is spawned first and then configured on the live entity.
        ArmorStand stand = location.getWorld().spawn(location, ArmorStand.class);
        stand.setSmall(small);
        stand.setVisible(!invisible);
        stand.setGravity(gravity);
        // A name that was never set stays null, leaving the stand without a custom name.
        stand.setCustomName(name);
        stand.setCustomNameVisible(nameVisible);
        return stand;
    }
}
