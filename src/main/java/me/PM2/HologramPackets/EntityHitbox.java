package me.PM2.HologramPackets;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * The size of an entity's hitbox: width on x and z, height on y.
 */
public class EntityHitbox {

    private final Vector size;

    public EntityHitbox(Vector size) {
        this.size = size;
    }

    public static EntityHitbox fromEntity(Entity entity) {
        // The width is used for both x and z, so the box is taken as square seen from above.
        return new EntityHitbox(new Vector(entity.getWidth(), entity.getHeight(), entity.getWidth()));
    }

    public Vector getSize() {
        return size;
    }
}
