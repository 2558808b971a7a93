// Stand-in for the server's net.minecraft.server.v1_12_R1.PacketPlayInUseEntity (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInUseEntity implements Packet<Object> {
    // The target entity's id.
    private int a;
}
