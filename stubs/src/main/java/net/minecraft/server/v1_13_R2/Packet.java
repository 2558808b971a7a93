// Stand-in for the server's net.minecraft.server.v1_13_R2.Packet (1.13.2 server): the type the packets are sent as.
package net.minecraft.server.v1_13_R2;

public interface Packet<T> {
}
