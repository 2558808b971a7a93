// Stand-in for the server's net.minecraft.world.level.block.Block (1.17/1.18 server, Spigot names): the type only.
package net.minecraft.world.level.block;

public class Block {
}
