// Stand-in for the server's org.bukkit.Material (Bukkit API): only the constants this plug-in names, plus STONE and SHULKER_BOX.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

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

    // The constants by name, as the server's enum keeps them (XSeries' XMaterial reads this map).
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    // Whether it can be placed: all but the stand-in's item-only constants.
    public boolean isBlock() {
        return this != ARROW && this != CHEST_MINECART && this != DIAMOND_SWORD && this != PAPER;
    }

    // null for an unknown name (XSeries' XMaterial relies on that).
    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }
}
