// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayInUseEntity (1.8 server): only the field this plug-in reads (by reflection).
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity implements Packet {
    // the id of the entity used
    private int a;
}
