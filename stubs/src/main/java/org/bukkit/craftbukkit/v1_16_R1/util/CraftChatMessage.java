// Stand-in for the server's org.bukkit.craftbukkit.v1_16_R1.util.CraftChatMessage (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_16_R1.util;

import net.minecraft.server.v1_16_R1.IChatBaseComponent;

/**
 * Both give null here; CraftBukkit converts between text and chat components.
 */
public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    public static IChatBaseComponent fromStringOrNull(String message) {
        return null;
    }

    public static String fromComponent(IChatBaseComponent component) {
        return null;
    }
}
