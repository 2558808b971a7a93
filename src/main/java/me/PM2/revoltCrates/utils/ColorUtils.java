package me.PM2.revoltCrates.utils;

/**
 * Turns hex colour codes of a text into the server's colour form.
 */
public class ColorUtils {

    public static String expandHexColors(String text) {
        // TODO fill
        return text;
    }
}
