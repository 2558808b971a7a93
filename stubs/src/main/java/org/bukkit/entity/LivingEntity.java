// Stand-in for the server's org.bukkit.entity.LivingEntity (Bukkit API): the members the plug-in calls are on Entity.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
