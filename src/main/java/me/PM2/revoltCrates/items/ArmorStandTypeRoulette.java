package me.PM2.revoltCrates.items;

import org.bukkit.Material;

/**
 * Roulette presets per kind of item: where the holding armor stand stands so that the item sits on
 * the path, where its name label goes, and the stand's pose.
 */
public enum ArmorStandTypeRoulette {
    // The item is worn on the head, about 1.7 above the stand's feet; the name shows about 2.5 above the
    // feet of its own stand, so the offsets put the item on the path and its name just under it.
    BLOCK(0, -1.7, 0, 0, -3.1, 0, 0, 0, 0),
    /**
     * Same as BLOCK, but the item sits 0.05 lower and the name 0.1 lower.
     */
    HEAD(0, -1.75, 0, 0, -3.2, 0, 0, 0, 0),
    /**
     * Compared with BLOCK, the item sits 0.1 lower and the name 0.1 higher.
     */
    ITEM(0, -1.8, 0, 0, -3.0, 0, 0, 0, 0);

    private final double itemOffsetX;
    private final double itemOffsetY;
    private final double itemOffsetZ;
    private final double nameOffsetX;
    private final double nameOffsetY;
    private final double nameOffsetZ;
    private final double rotationX;
    private final double rotationY;
    private final double rotationZ;

    /**
     * Every preset has zero rotation.
     */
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

    // Skulls and heads, other blocks, then everything else.
    public static ArmorStandTypeRoulette fromMaterial(Material material) {
        // This is checked before isBlock, so any material whose name contains SKULL or HEAD gets
        // HEAD, whether it is a block or not.
        if (material.name().contains("SKULL") || material.name().contains("HEAD")) {
            return HEAD;
        }
        return material.isBlock() ? BLOCK : ITEM;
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
