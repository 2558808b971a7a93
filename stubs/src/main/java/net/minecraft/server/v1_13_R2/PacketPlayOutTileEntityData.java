// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutTileEntityData (1.13.2 server): the type of a tile entity's update packet.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutTileEntityData implements Packet {
}
