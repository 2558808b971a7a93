// Stand-in for the server's net.minecraft.server.v1_15_R1.Block (1.15 server): the type of the blocks in Blocks.
package net.minecraft.server.v1_15_R1;

public class Block {
}
