// Stand-in for the server's org.bukkit.entity.Entity (Bukkit API): only the members this plug-in calls on entities and players.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    int getEntityId();

    boolean isDead();

    double getWidth();

    double getHeight();

    void remove();

    Vector getVelocity();

    void setVelocity(Vector velocity);
}
