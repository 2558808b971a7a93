// Stand-in for the server's net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
    }
}
