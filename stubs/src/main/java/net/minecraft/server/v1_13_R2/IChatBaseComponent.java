// Stand-in for the server's net.minecraft.server.v1_13_R2.IChatBaseComponent (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public interface IChatBaseComponent {
    String getString();

    class ChatSerializer {
        /**
         * Always null here; the server parses the JSON into a component.
         */
        public static IChatBaseComponent a(String json) {
            return null;
        }
    }
}
