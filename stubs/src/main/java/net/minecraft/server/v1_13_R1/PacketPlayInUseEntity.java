// Stand-in for the server's net.minecraft.server.v1_13_R1.PacketPlayInUseEntity (1.13 server): the clicked entity's id, read by reflection.
package net.minecraft.server.v1_13_R1;

public class PacketPlayInUseEntity implements Packet {
    private int a;
}
