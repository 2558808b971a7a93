// Stand-in for the server's net.minecraft.network.chat.IChatBaseComponent (1.17/1.18 server, Spigot names): only the members this plug-in calls.
package net.minecraft.network.chat;

public interface IChatBaseComponent {

    class ChatSerializer {
        // Reads a JSON text; the stand-in keeps no text and returns null.
        public static IChatBaseComponent a(String json) {
            return null;
        }
    }
}
