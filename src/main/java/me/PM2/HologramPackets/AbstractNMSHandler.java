package me.PM2.HologramPackets;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.HologramPackets.Main.cache.LineCacheManager;
import me.PM2.HologramPackets.Main.cache.PacketUpdateTaskManager;
import me.PM2.HologramPackets.Main.runnable.PacketUpdateTask;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The name-tag part of INMSHandler that is the same on every server version: it works through the
 * version's own packet methods and the shared caches. Each version's NMSHandler extends it.
 */
public abstract class AbstractNMSHandler implements INMSHandler {

    @Override
    public void sendCustomName(Player p, Entity mob, String text) {
        Object stand = createNamedEntity(text, mob.getLocation(), EntityHitbox.fromEntity(mob).getSize().getY());
        LivingEntity living = getLivingEntity(stand);
        sendPacket(p, createMobPacket(living));
        sendPacket(p, createMetadataPacket(stand));
        CacheManager.putLivingEntity(p, mob, living);
        new PacketUpdateTask(p, living, mob);
    }

    @Override
    public void hideCustomName(Player p, Entity mob) {
        LivingEntity living = CacheManager.getLivingEntity(p, mob);
        if (living == null) {
            return;
        }
        sendPacket(p, createDestroyPacket(living));
        PacketUpdateTask task = PacketUpdateTaskManager.getTask(living);
        if (task != null) {
            task.cancelTask();
        }
        CacheManager.removePlayerFromEntity(mob, p);
    }

    @Override
    public void sendCustomNameToAll(Collection<? extends Player> players, Entity mob, String text) {
        players.forEach(player -> sendCustomName(player, mob, text));
    }

    @Override
    public void hideCustomNameFromAll(Collection<? extends Player> players, Entity mob) {
        players.forEach(player -> hideCustomName(player, mob));
    }

    @Override
    public void sendCustomNameToPlayers(Collection<? extends Player> players, Entity mob, String text) {
        players.forEach(player -> updateCustomName(player, mob, text));
    }

    @Override
    public void sendNameTagLine(Player p, Entity mob, int index) {
        List<LivingEntity> lines = LineCacheManager.getLines(mob, p);
        if (lines == null || index >= lines.size()) {
            return;
        }
        sendPacket(p, createMobPacket(lines.get(index)));
        sendPacket(p, createMetadataPacket(lines.get(index)));
    }

    @Override
    public void sendNameTagLineToPlayers(Collection<? extends Player> players, Entity mob, int index) {
        players.forEach(player -> sendNameTagLine(player, mob, index));
    }

    @Override
    public void clearNameTags(Player p) {
        CacheManager.removePlayer(p);
        LineCacheManager.removePlayer(p);
    }

    @Override
    public void refreshPlayer(Player p) {
        CacheManager.getLivingEntities(p).forEach(living -> sendPacket(p, createDestroyPacket(living)));
        LineCacheManager.getLinesForPlayer(p).forEach(lines -> lines.forEach(line -> sendPacket(p, createDestroyPacket(line))));
    }

    @Override
    public Object createNamedEntity(String typeName, Location loc, double yOffset) {
        return createNamedArmorStand(typeName, loc.clone().add(0, yOffset, 0), false);
    }

    @Override
    public Object createEquipmentPacket(Object entity, ItemStack item) {
        return createHelmetPacket(entity, item);
    }

    @Override
    public Object createSlotPacket(Object entity, ItemStack item) {
        return createMainHandPacket(entity, item);
    }

    @Override
    public void setPosition(Object entity, float x, float y, float z) {
        teleport(entity, x, y, z);
    }

    // Sends the packet to the players in the location's world within the distance (the version's view distance).
    protected void sendPacketAt(Location location, Object packet, double distance) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld().equals(location.getWorld()) && player.getLocation().distance(location) <= distance) {
                sendPacket(player, packet);
            }
        }
    }

    // An int field of a packet that has no getter for it (the target of a use-entity packet); null if unreadable.
    protected static Object readIntField(Object packet, String name) {
        try {
            Field field = packet.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(packet);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
