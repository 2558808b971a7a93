// Stand-in for the NBT library the plug-in carries (me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion): the server versions the plug-in knows, oldest first, and a check against the version of the running server.
package me.PM2.revoltCrates.nbt.backend.utils;

import org.bukkit.Bukkit;

public enum MinecraftVersion {
    MC1_8_R3,
    MC1_9_R1,
    MC1_9_R2,
    MC1_10_R1,
    MC1_11_R1,
    MC1_12_R1,
    MC1_13_R1,
    MC1_13_R2,
    MC1_14_R1,
    MC1_15_R1,
    MC1_16_R1,
    MC1_16_R2,
    MC1_16_R3,
    MC1_17_R1,
    MC1_18_R1;

    private static MinecraftVersion running;

    public static boolean isAtLeastVersion(MinecraftVersion version) {
        return getRunning().ordinal() >= version.ordinal();
    }

    // Read once from the CraftBukkit package of the server (e.g. v1_16_R3); an unknown or
    // unversioned server counts as the newest.
    private static MinecraftVersion getRunning() {
        if (running != null) {
            return running;
        }
        MinecraftVersion newest = values()[values().length - 1];
        if (Bukkit.getServer() == null) {
            return newest;
        }
        Package serverPackage = Bukkit.getServer().getClass().getPackage();
        String packageName = serverPackage == null ? "" : serverPackage.getName();
        String segment = packageName.substring(packageName.lastIndexOf('.') + 1);
        running = newest;
        for (MinecraftVersion version : values()) {
            if (("v" + version.name().substring(2)).equals(segment)) {
                running = version;
            }
        }
        return running;
    }
}
