/*
 * Holds hologram spacing values and a static enabled flag that SkullUpdateTask also reads and
 * writes. It also has helpers that write raw NMS packets to a player's connection.
 * setArmorStandName looks up the living entity that CacheManager keeps for a player and entity. It
 * sets that entity's custom name, then sends a metadata packet to that player alone.
 */
package me.PM2.HologramPackets.v1_9_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
	
	public static double lineSpacing = 0.245;
	public static double armorStandOffset = 1.9;
	public static double viewRange = 16;

	private static boolean enabled;

	public static void setEnabled(boolean enabled) {
		Util.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}
	public static boolean isDisabled() {
		return !isEnabled();
	}

	/**
	 * The packet argument must be an NMS Packet, or the cast throws ClassCastException.
	 */
	public static void sendPacket(Player player, Object packet) {
	        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>)packet);
	}

	public static void setArmorStandName(Player p, Entity e, String name) {
		final LivingEntity lEntity = CacheManager.getLivingEntity(p, e);

		// Returns early only when the lookup gives null and the flag is disabled at the same time.
		if (lEntity == null && isDisabled()) return;

		// Assumes the cached entity is an armor stand.
		EntityArmorStand as = (EntityArmorStand) ((CraftLivingEntity) lEntity).getHandle();
		as.setCustomName(name);
		Util.sendPacket(p, new PacketPlayOutEntityMetadata(as.getId(), as.getDataWatcher(), false));
	}
}
