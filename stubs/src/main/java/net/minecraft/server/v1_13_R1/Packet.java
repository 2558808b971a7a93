// Stand-in for the server's net.minecraft.server.v1_13_R1.Packet (1.13 server): the type the packets are sent as.
package net.minecraft.server.v1_13_R1;

public interface Packet<T> {
}
