// Stand-in for the server's net.minecraft.server.v1_15_R1.IBlockAccess (1.15 server): the type a block-change packet reads the block from.
package net.minecraft.server.v1_15_R1;

public interface IBlockAccess {
}
