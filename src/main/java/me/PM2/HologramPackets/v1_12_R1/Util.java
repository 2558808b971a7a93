/*
 * Static helpers that send raw server packets to a player and rename a per-player armor stand
 * hologram. They also hold shared layout values and a version setting that decides whether
 * setStandName returns early when no stand is cached.
 */
package me.PM2.HologramPackets.v1_12_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
  /**
   * These are public and non-final, so any caller can change them, and every later reader sees the
   * new value.
   */
  public static double lineSpacing = 0.245D;
  public static double heightOffset = 1.9D;
  public static double viewRange = 16.0D;
  
  /**
   * The casts mean only a CraftBukkit player and an NMS packet object are accepted; anything else
   * throws ClassCastException.
   */
  public static void sendPacket(Player player, Object packet) {
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
  }
  
  /**
   * Finds this player's armor stand for the hologram through CacheManager and renames the
   * server-side entity. It sends the metadata packet to this one player only.
   */
  public static void setStandName(Player player, Entity hologram, String name) {
    int flag = getVersion();
    LivingEntity stand = CacheManager.getLivingEntity(player, hologram);
    if (flag != 0 && stand == null) {
      return;
    }
    EntityArmorStand armorStand = (EntityArmorStand)((CraftLivingEntity)stand).getHandle();
    armorStand.setCustomName(name);
    // With false, only watcher entries marked as changed, such as the new name, are packed.
    PacketPlayOutEntityMetadata packetPlayOutEntityMetadata = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false);
    sendPacket(player, packetPlayOutEntityMetadata);
  }
  
  /**
   * Defaults to 112; setVersion overwrites it for every caller of getVersion and getVersionFlag.
   */
  private static int version = 112;
  
  public static void setVersion(int version) { Util.version = version; }
  public static int getVersion() { return version; }
  
  
  public static int getVersionFlag() { return getVersion() == 0 ? 34 : 0; }
}
