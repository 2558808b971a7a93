// Stand-in for the server's net.minecraft.server.v1_13_R1.Block (1.13 server): the type of the blocks in Blocks.
package net.minecraft.server.v1_13_R1;

public class Block {
}
