// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    private final int id;
    private final DataWatcher dataWatcher;
    private final boolean all;

    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
        this.id = id;
        this.dataWatcher = dataWatcher;
        this.all = all;
    }
}
