// Stand-in for the server's net.minecraft.server.v1_13_R1.PacketPlayOutEntityMetadata (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public class PacketPlayOutEntityMetadata implements Packet {
    /**
     * Reads nothing here; the server copies the watcher's data.
     */
    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
    }
}
