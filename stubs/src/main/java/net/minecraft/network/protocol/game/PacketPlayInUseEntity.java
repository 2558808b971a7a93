// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayInUseEntity (1.17/1.18 server, Spigot names): a click on an entity; the plug-in reads its entity id field a by reflection.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayInUseEntity implements Packet<Object> {
    private int a;
}
