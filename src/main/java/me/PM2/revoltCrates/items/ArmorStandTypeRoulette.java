package me.PM2.revoltCrates.items;

import org.bukkit.Material;

/**
 * Roulette presets per kind of item: where the holding armor stand stands so that the item sits on
 * the path, where its name label goes, and the stand's pose.
 */
public enum ArmorStandTypeRoulette {
    ; // TODO fill: the presets

    private final double itemOffsetX;
    private final double itemOffsetY;
    private final double itemOffsetZ;
    private final double nameOffsetX;
    private final double nameOffsetY;
    private final double nameOffsetZ;
    private final double rotationX;
    private final double rotationY;
    private final double rotationZ;

    ArmorStandTypeRoulette(double itemOffsetX, double itemOffsetY, double itemOffsetZ, double nameOffsetX, double nameOffsetY, double nameOffsetZ, double rotationX, double rotationY, double rotationZ) {
        this.itemOffsetX = itemOffsetX;
        this.itemOffsetY = itemOffsetY;
        this.itemOffsetZ = itemOffsetZ;
        this.nameOffsetX = nameOffsetX;
        this.nameOffsetY = nameOffsetY;
        this.nameOffsetZ = nameOffsetZ;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
    }

    public static ArmorStandTypeRoulette fromMaterial(Material material) {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public double getItemOffsetX() {
        return itemOffsetX;
    }

    public double getItemOffsetY() {
        return itemOffsetY;
    }

    public double getItemOffsetZ() {
        return itemOffsetZ;
    }

    public double getNameOffsetX() {
        return nameOffsetX;
    }

    public double getNameOffsetY() {
        return nameOffsetY;
    }

    public double getNameOffsetZ() {
        return nameOffsetZ;
    }

    public double getRotationX() {
        return rotationX;
    }

    public double getRotationY() {
        return rotationY;
    }

    public double getRotationZ() {
        return rotationZ;
    }
}
