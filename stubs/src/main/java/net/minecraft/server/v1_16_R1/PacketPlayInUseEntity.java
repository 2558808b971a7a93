// Stand-in for the server's net.minecraft.server.v1_16_R1.PacketPlayInUseEntity (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R1;

public class PacketPlayInUseEntity implements Packet<Object> {
    // The target entity id; the plug-in reads it by reflection.
    private int a;
}
