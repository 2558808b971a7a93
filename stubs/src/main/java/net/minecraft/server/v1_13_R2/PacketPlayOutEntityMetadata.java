// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutEntityMetadata (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutEntityMetadata implements Packet {
    /**
     * Reads nothing here; the server copies the watcher's data.
     */
    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
    }
}
