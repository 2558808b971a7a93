// Stand-in for the server's net.minecraft.server.v1_16_R2.IChatBaseComponent (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R2;

public interface IChatBaseComponent {
    class ChatSerializer {
        /**
         * Returns null here; the server parses the JSON into a component.
         */
        public static IChatMutableComponent a(String json) {
            return null;
        }
    }
}
