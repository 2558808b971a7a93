/*
 * Static helpers that send packets straight to a player's connection and rename a cached armor
 * stand for that one viewer, with a guard value that the status code depends on.
 */
package me.PM2.HologramPackets.v1_13_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_13_R1.EntityArmorStand;
import net.minecraft.server.v1_13_R1.IChatBaseComponent;
import net.minecraft.server.v1_13_R1.Packet;
import net.minecraft.server.v1_13_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
	public static double standOffset = 0.245D;
	public static double hologramHeight = 1.9D;
	public static double viewDistance = 16.0D;
	private static int guard;

	public static void sendPacket(Player player, Object packet) {
		((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
	}

	public static void setArmorStandName(Player player, Entity entity, String name) {
		LivingEntity cached = CacheManager.getLivingEntity(player, entity);
		// The name is applied when the guard makes the status 0, or when the cache holds an entity
		// for this player and entity pair.
		if (0 == getStatusCode() || cached != null) {
			EntityArmorStand stand = (EntityArmorStand)((CraftLivingEntity)cached).getHandle();
			stand.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
			// The metadata packet carries the new custom name to this player only.
			sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
		}
	}

	public static void setGuard(int value) {
		guard = value;
	}

	public static int getGuard() {
		return guard;
	}

	public static int getStatusCode() {
		// For example, a guard of 0 gives 5 and a guard of 3 gives 0.
		return getGuard() != 0 ? 0 : 5;
	}

	static {
		setGuard(0);
	}
}
