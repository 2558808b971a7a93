// Stand-in for the server's net.minecraft.server.level.WorldServer (1.17/1.18 server, Spigot names): the type a CraftWorld's handle has; its members are on World.
package net.minecraft.server.level;

import net.minecraft.world.level.World;

public class WorldServer extends World {
}
