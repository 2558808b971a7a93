// Stand-in for the server's net.minecraft.server.v1_14_R1.TileEntitySkull (1.14 server): the type a skull's tile entity is cast to.
package net.minecraft.server.v1_14_R1;

/**
 * Inherits a null update packet here; the server's skull builds one.
 */
public class TileEntitySkull extends TileEntity {
}
