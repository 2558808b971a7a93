// Stand-in for the server's org.bukkit.inventory.meta.SkullMeta (Bukkit API): used as a cast target only.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
