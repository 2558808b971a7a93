// Stand-in for the server's net.minecraft.server.v1_13_R2.WorldServer (1.13.2 server): the type of a world's handle.
package net.minecraft.server.v1_13_R2;

public abstract class WorldServer extends World {
}
