// Stand-in for the server's org.bukkit.craftbukkit.v1_18_R1.util.CraftChatMessage (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_18_R1.util;

import net.minecraft.network.chat.IChatBaseComponent;

public final class CraftChatMessage {

    // The text (with colour codes) as a chat component, null for an empty text; the stand-in keeps no text.
    public static IChatBaseComponent fromStringOrNull(String message) {
        return null;
    }

    // A chat component as text with colour codes, "" for null.
    public static String fromComponent(IChatBaseComponent component) {
        return "";
    }
}
