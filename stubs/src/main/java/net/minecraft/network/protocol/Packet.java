// Stand-in for the server's net.minecraft.network.protocol.Packet (1.17/1.18 server, Spigot names): the type only.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
