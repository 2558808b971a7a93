// Stand-in for the server's org.bukkit.entity.ArmorStand (Bukkit API): only the setters the plug-in's builder calls (it removes them through Entity.remove).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    void setSmall(boolean small);

    void setVisible(boolean visible);

    void setGravity(boolean gravity);

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);
}
