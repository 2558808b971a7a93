// Stand-in for the server's net.minecraft.server.level.EntityPlayer (1.17/1.18 server, Spigot names): only the field this plug-in reads (b = the player's connection).
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.EntityLiving;

public class EntityPlayer extends EntityLiving {
    /**
     * Never assigned here, so null; the server sets it when the player joins.
     */
    public PlayerConnection b;
}
