// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutBlockChange (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.IBlockAccess;

public class PacketPlayOutBlockChange implements Packet<Object> {
    private final IBlockAccess world;
    private final BlockPosition position;

    public PacketPlayOutBlockChange(IBlockAccess world, BlockPosition position) {
        this.world = world;
        this.position = position;
    }
}
