// Stand-in for the server's net.minecraft.world.level.IBlockAccess (1.17/1.18 server, Spigot names): the type only (what a block-change packet reads the block from).
package net.minecraft.world.level;

public interface IBlockAccess {
}
