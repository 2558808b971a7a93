// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutTileEntityData (1.17/1.18 server, Spigot names): the type only (a tile entity's update packet).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutTileEntityData implements Packet<Object> {

}
