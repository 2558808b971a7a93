// Stand-in for the server's net.minecraft.server.v1_13_R1.WorldServer (1.13 server): the type of a world's handle.
package net.minecraft.server.v1_13_R1;

public abstract class WorldServer extends World {
}
