// Stand-in for the server's skull meta implementation (CraftBukkit's CraftMetaSkull): the plug-in sets its `profile` field by reflection.
package org.bukkit.inventory;

import java.util.Objects;

import com.mojang.authlib.GameProfile;
import org.bukkit.inventory.meta.SkullMeta;

class StandInSkullMeta extends StandInItemMeta implements SkullMeta {
    private GameProfile profile;

    @Override
    boolean isEmpty() {
        return super.isEmpty() && profile == null;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(profile, ((StandInSkullMeta) o).profile);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(profile);
    }
}
