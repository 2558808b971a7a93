// Stand-in for the server's net.minecraft.server.v1_9_R2.PacketPlayOutEntityMetadata (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
    }
}
