// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutEntityTeleport implements Packet<Object> {
    private final Entity entity;

    public PacketPlayOutEntityTeleport(Entity entity) {
        this.entity = entity;
    }
}
