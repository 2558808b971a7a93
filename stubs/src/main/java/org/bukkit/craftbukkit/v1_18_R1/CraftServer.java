// Stand-in for the server's org.bukkit.craftbukkit.v1_18_R1.CraftServer (CraftBukkit): the type only (what CraftEntity.getEntity takes).
package org.bukkit.craftbukkit.v1_18_R1;

import org.bukkit.Server;

public abstract class CraftServer implements Server {
}
