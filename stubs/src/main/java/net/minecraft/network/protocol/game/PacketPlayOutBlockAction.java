// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutBlockAction (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;

public class PacketPlayOutBlockAction implements Packet<Object> {
    private final BlockPosition position;
    private final Block block;
    private final int action;
    private final int param;

    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
        this.position = position;
        this.block = block;
        this.action = action;
        this.param = param;
    }
}
