// Stand-in for the server's org.bukkit.Material (Bukkit API): only the constants this plug-in names, plus STONE and SHULKER_BOX.
package org.bukkit;

public enum Material {
    AIR,
    ARROW,
    CHEST,
    CHEST_MINECART,
    DIAMOND_SWORD,
    ENDER_CHEST,
    PAPER,
    PLAYER_HEAD,
    SHULKER_BOX,
    STONE;

    // Whether it can be placed: all but the stand-in's item-only constants.
    public boolean isBlock() {
        return this != ARROW && this != CHEST_MINECART && this != DIAMOND_SWORD && this != PAPER;
    }

    // null for an unknown name (XSeries' XMaterial relies on that).
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
