// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutSpawnEntityLiving (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityLiving;

public class PacketPlayOutSpawnEntityLiving implements Packet<Object> {
    private final EntityLiving entity;

    /**
     * Holds the entity itself; the server's packet copies its fields when built.
     */
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.entity = entity;
    }
}
