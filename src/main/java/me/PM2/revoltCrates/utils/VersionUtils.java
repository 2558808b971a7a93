package me.PM2.revoltCrates.utils;

import org.bukkit.Bukkit;

/**
 * The version token of the server's CraftBukkit package (e.g. v1_16_R3).
 */
public class VersionUtils {

    public static String getServerVersion() {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // For example, org.bukkit.craftbukkit.v1_16_R3 gives v1_16_R3.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
