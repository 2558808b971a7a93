// Stand-in for the server's net.minecraft.server.v1_15_R1.PacketPlayOutTileEntityData (1.15 server): the type of a tile entity's update packet.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutTileEntityData implements Packet {
}
