// Stand-in for the server's net.minecraft.server.v1_11_R1.PacketPlayOutEntityMetadata (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    /**
     * Arguments are dropped here; the server's packet copies the watched values.
     */
    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
    }
}
