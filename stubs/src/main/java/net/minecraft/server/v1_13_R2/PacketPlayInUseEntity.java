// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayInUseEntity (1.13.2 server): the clicked entity's id, read by reflection.
package net.minecraft.server.v1_13_R2;

public class PacketPlayInUseEntity implements Packet {
    private int a;
}
