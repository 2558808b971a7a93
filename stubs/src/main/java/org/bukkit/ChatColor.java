// Stand-in for the server's org.bukkit.ChatColor (Bukkit API): the plug-in only calls translateAlternateColorCodes, so no colour constant is declared.
package org.bukkit;

public enum ChatColor {
    ;

    private static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorx";

    // Replaces altColorChar by the section sign wherever it is followed by a valid code char (case-insensitive); the code char is lower-cased.
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
