// Stand-in for the server's net.minecraft.world.level.block.entity.TileEntitySkull (1.17/1.18 server, Spigot names): the type only; its members are on TileEntity.
package net.minecraft.world.level.block.entity;

public class TileEntitySkull extends TileEntity {
}
