package me.PM2.revoltCrates.utils;

/**
 * Turns hex colour codes of a text into the server's colour form.
 */
public class ColorUtils {

    // &#RRGGBB -> §x§R§R§G§G§B§B
    public static String expandHexColors(String text) {
        // Both letter cases match. A code with fewer than six hex digits is left as it is.
        return text.replaceAll("&#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])",
                "\u00A7x\u00A7$1\u00A7$2\u00A7$3\u00A7$4\u00A7$5\u00A7$6");
    }
}
