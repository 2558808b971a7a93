// Stand-in for the server's org.bukkit.entity.ArmorStand (Bukkit API): the plug-in only removes them (Entity.remove).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
