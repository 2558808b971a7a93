// Stand-in for the server's net.minecraft.world.level.block.entity.TileEntity (1.17/1.18 server, Spigot names): only the members this plug-in calls (the update packet: getUpdatePacket on 1.17, f on 1.18).
package net.minecraft.world.level.block.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutTileEntityData;

public class TileEntity {

    // The packet that sends this tile entity's data to a client; the stand-in has none.
    public PacketPlayOutTileEntityData getUpdatePacket() {
        return null;
    }

    public Packet<?> f() {
        return getUpdatePacket();
    }
}
