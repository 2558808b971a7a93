package me.PM2.revoltCrates.utils;

/**
 * The version token of the server's CraftBukkit package (e.g. v1_16_R3).
 */
public class VersionUtils {

    public static String getServerVersion() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }
}
