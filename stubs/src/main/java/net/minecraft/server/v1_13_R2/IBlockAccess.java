// Stand-in for the server's net.minecraft.server.v1_13_R2.IBlockAccess (1.13.2 server): the type a block-change packet reads the block from.
package net.minecraft.server.v1_13_R2;

public interface IBlockAccess {
}
