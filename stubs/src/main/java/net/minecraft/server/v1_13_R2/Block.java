// Stand-in for the server's net.minecraft.server.v1_13_R2.Block (1.13.2 server): the type of the blocks in Blocks.
package net.minecraft.server.v1_13_R2;

public class Block {
}
