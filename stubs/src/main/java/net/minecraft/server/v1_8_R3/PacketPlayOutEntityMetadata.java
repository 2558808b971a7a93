// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityMetadata implements Packet {
    private final int id;
    private final DataWatcher dataWatcher;
    private final boolean all;

    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
        this.id = id;
        this.dataWatcher = dataWatcher;
        this.all = all;
    }
}
