// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids;
    }
}
