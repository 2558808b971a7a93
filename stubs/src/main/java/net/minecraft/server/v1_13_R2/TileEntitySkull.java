// Stand-in for the server's net.minecraft.server.v1_13_R2.TileEntitySkull (1.13.2 server): the type a skull's tile entity is cast to.
package net.minecraft.server.v1_13_R2;

/**
 * Inherits a null update packet here; the server's skull builds one.
 */
public class TileEntitySkull extends TileEntity {
}
