/*
 * Maps the abstract hologram API onto 1.8 server classes: it builds armor stands and dropped items
 * as server-side objects and turns them into spawn, metadata, equipment, teleport, block and
 * destroy packets for a single player or for everyone near a location. Most methods accept either
 * a Bukkit entity or a raw NMS entity, and getNmsEntity unwraps the first into the second. A name
 * tag runs in a fixed order: sendCustomName spawns a stand, records it in CacheManager and starts
 * a PacketUpdateTask, while hideCustomName destroys the stand, cancels that task and drops the
 * cache entry. sendLocation hands this handler, and with it tileEntities, to a SkullUpdateTask one
 * tick later.
 */
package me.PM2.HologramPackets.v1_8_R3;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.HologramPackets.AbstractNMSHandler;
import me.PM2.HologramPackets.EntityHitbox;
import me.PM2.HologramPackets.v1_8_R3.cache.CacheManager;
import me.PM2.HologramPackets.v1_8_R3.cache.LineCacheManager;
import me.PM2.HologramPackets.v1_8_R3.cache.PacketUpdateTaskManager;
import me.PM2.HologramPackets.v1_8_R3.connection.PacketReader;
import me.PM2.HologramPackets.v1_8_R3.runnable.PacketUpdateTask;
import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.Block;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.Blocks;
import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityItem;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutBlockAction;
import net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutPosition;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.Vector3f;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The 1.8 packets. Name tags live in this version's own caches, which hold the server's entities,
 * and follow their entity with this version's PacketUpdateTask.
 */
public class NMSHandler extends AbstractNMSHandler
{
    // 1.8's equipment packet takes a slot number
    private static final int HAND_SLOT = 0;
    /**
     * setItem uses the same index for the stand's own equipment array; in 1.8, slots 1 to 4 hold
     * armor from boots up, so 4 is the helmet.
     */
    private static final int HEAD_SLOT = 4;

    // Filled by the skull task (SkullUpdateTask), keyed by Location.toString()
    final Map<String, TileEntity> tileEntities = new HashMap<>();

    @Override
    public void sendCustomName(final Player p, final org.bukkit.entity.Entity mob, final String text) {
        // The mob's location and hitbox height both go to createNamedEntity; the cast means that
        // call must return an EntityArmorStand on this path.
        final EntityArmorStand stand = (EntityArmorStand)createNamedEntity(text, mob.getLocation(), EntityHitbox.fromEntity(mob).getSize().getY());
        // The stand is spawned for this player only; no other player receives it from this call.
        spawn(p, stand);
        CacheManager.addLivingEntity(p, mob, stand);
        // No reference to the task is kept here; hideCustomName can reach it only through
        // PacketUpdateTaskManager.getTask, with the stand as the key.
        new PacketUpdateTask(p, stand, mob);
    }

    @Override
    public void hideCustomName(final Player p, final org.bukkit.entity.Entity mob) {
        // A missing entry means no stand is cached for this player and mob, for example a hide
        // without a prior send, or a second hide, and then nothing is sent.
        final EntityLiving living = CacheManager.getLivingEntity(p, mob);
        if (living == null) {
            return;
        }
        // The destroy packet goes out before the task lookup, so the client loses the stand even
        // when no task was registered.
        sendPacket(p, createDestroyPacket(living));
        final PacketUpdateTask task = PacketUpdateTaskManager.getTask(living);
        if (task != null) {
            // Cancelling first stops the task from moving the stand again before its registry
            // entry goes away.
            task.cancelTask();
            PacketUpdateTaskManager.removeTask(living);
        }
        // Cache removal comes last because getLivingEntity above needed the entry to find the
        // stand.
        CacheManager.removePlayerFromEntity(mob, p);
    }

    @Override
    public void updateCustomName(final Player p, final org.bukkit.entity.Entity mob, final String s) {
        Util.updateHologramName(p, mob, s);
    }

    @Override
    public void sendNameTagLine(final Player p, final org.bukkit.entity.Entity mob, final int index) {
        final List<EntityLiving> lines = LineCacheManager.getLivingEntities(mob, p);
        // Indexes past the end are ignored: with three cached lines, index 3 sends nothing. A
        // negative index is not checked here and goes straight to List.get.
        if (lines == null || index >= lines.size()) {
            return;
        }
        spawn(p, lines.get(index));
    }

    @Override
    public void clearNameTags(final Player p) {
        // Only the cache entries are removed; no destroy packets are sent, so stands already on
        // the client stay there unless refreshPlayer ran while the caches were still filled.
        CacheManager.removePlayer(p);
        LineCacheManager.removePlayer(p);
    }

    @Override
    public void refreshPlayer(final Player p) {
        // Works the other way from clearNameTags: destroy packets go to the client for every
        // cached name stand and every line, while the caches and tasks are left untouched.
        CacheManager.getEntitiesForPlayer(p).forEach(living -> sendPacket(p, createDestroyPacket(living)));
        LineCacheManager.getLinesForPlayer(p).forEach(lines -> lines.forEach(line -> sendPacket(p, createDestroyPacket(line))));
    }

    private void spawn(final Player p, final EntityLiving living) {
        // Spawn comes first so the client knows the entity id; the metadata packet, built with
        // true, carries every data watcher value, including the name and invisibility.
        sendPacket(p, new PacketPlayOutSpawnEntityLiving(living));
        sendPacket(p, createMetadataPacket(living));
    }

    @Override
    public void sendPacket(final Player player, final Object packet) {
        Util.sendPacket(player, packet);
    }

    @Override
    public Object getDataWatcher(final LivingEntity entity) {
        return getHandle(entity).getDataWatcher();
    }

    @Override
    public EntityLiving getHandle(final LivingEntity entity) {
        return ((CraftLivingEntity)entity).getHandle();
    }

    @Override
    public Object createMobPacket(final LivingEntity livingEntity) {
        return new PacketPlayOutSpawnEntityLiving(getHandle(livingEntity));
    }

    @Override
    public Object createNamedArmorStand(final String label, final Location loc, final boolean useGravity) {
        // The stand is created against the world but not added to it here, so it exists for
        // clients only through the packets built from it.
        final EntityArmorStand stand = new EntityArmorStand(((CraftWorld)loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ());
        stand.setInvisible(true);
        setCustomName(stand, label);
        stand.setGravity(useGravity);
        return stand;
    }

    @Override
    public LivingEntity getLivingEntity(final Object nmsEntity) {
        return (LivingEntity)getNmsEntity(nmsEntity).getBukkitEntity();
    }

    @Override
    public void moveTo(final Object entity, final float x, final float y, final float z) {
        final Entity nms = getNmsEntity(entity);
        // Offsets are added to the current position: at locX 10.0, an x of 0.5 moves the entity to
        // 10.5. setPosition below sets absolute coordinates instead.
        nms.setPosition(nms.locX + x, nms.locY + y, nms.locZ + z);
    }

    @Override
    public void setPosition(final Object entity, final float x, final float y, final float z) {
        getNmsEntity(entity).setPosition(x, y, z);
    }

    @Override
    public void setRotation(final Object entity, final float yaw, final float pitch, final float bodyYaw) {
        final Entity nms = getNmsEntity(entity);
        nms.setLocation(nms.locX, nms.locY, nms.locZ, yaw, pitch);
        // f sets the head yaw
        nms.f(bodyYaw);
    }

    @Override
    public void setVelocity(final Object entity, final float x, final float y, final float z) {
        final Entity nms = getNmsEntity(entity);
        // Only the server-side motion fields change; nothing is sent until a later packet reads
        // them.
        nms.motX = x;
        nms.motY = y;
        nms.motZ = z;
    }

    @Override
    public Entity getNmsEntity(final Object entity) {
        // Bukkit entities are unwrapped to their handle; anything else is cast directly, so an
        // object that is neither throws ClassCastException.
        if (entity instanceof org.bukkit.entity.Entity) {
            return ((CraftEntity)entity).getHandle();
        }
        return (Entity)entity;
    }

    @Override
    public void setCustomName(final Object nmsEntity, final String name) {
        final Entity nms = getNmsEntity(nmsEntity);
        nms.setCustomName(name);
        // An empty name hides the tag: "" sets visibility to false, while "Gold" shows it. A null
        // name fails at isEmpty.
        nms.setCustomNameVisible(!name.isEmpty());
    }

    @Override
    public BlockPosition toPacketLocation(final Location location) {
        // BlockPosition rounds each coordinate down, so an x of -0.5 maps to block -1.
        return new BlockPosition(location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Object createMainHandPacket(final Object entity, final ItemStack item) {
        return new PacketPlayOutEntityEquipment(getNmsEntity(entity).getId(), HAND_SLOT, CraftItemStack.asNMSCopy(item));
    }

    // 1.8 has no off hand: the item goes to the main hand
    @Override
    public Object createOffHandPacket(final Object entity, final ItemStack item) {
        return createMainHandPacket(entity, item);
    }

    @Override
    public Object createHelmetPacket(final Object entity, final ItemStack item) {
        return new PacketPlayOutEntityEquipment(getNmsEntity(entity).getId(), HEAD_SLOT, CraftItemStack.asNMSCopy(item));
    }

    @Override
    public Object createBlockChangePacket(final Location location) {
        // The packet takes the block the server currently has at that position, so sending it
        // shows the client the real block again.
        return new PacketPlayOutBlockChange(((CraftWorld)location.getWorld()).getHandle(), toPacketLocation(location));
    }

    @Override
    public void setHeadRotation(final Object entity, final float yaw, final float pitch, final float headYaw) {
        ((EntityArmorStand)getNmsEntity(entity)).setHeadPose(new Vector3f(yaw, pitch, headYaw));
    }

    @Override
    public void setInvisible(final Object entity, final boolean invisible) {
        getNmsEntity(entity).setInvisible(invisible);
    }

    @Override
    public String getCustomName(final Object obj) {
        return getNmsEntity(obj).getCustomName();
    }

    @Override
    public Object createTeleportPacket(final Location location) {
        // An empty relative-flag set makes every value absolute; the packet moves whichever player
        // receives it.
        return new PacketPlayOutPosition(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), Collections.emptySet());
    }

    @Override
    public Object createEnderChestLidPacket(final Location location, final boolean open) {
        return createChestPacket(location, Blocks.ENDER_CHEST, open);
    }

    @Override
    public Object createBlockPacket(final Location location) {
        // Null is returned where no tile entity exists, for example on plain stone, so callers
        // must check before sending.
        final TileEntity tileEntity = ((CraftWorld)location.getWorld()).getHandle().getTileEntity(toPacketLocation(location));
        return tileEntity == null ? null : tileEntity.getUpdatePacket();
    }

    @Override
    public Object createChestLidPacket(final Location location, final boolean open) {
        return createChestPacket(location, Blocks.CHEST, open);
    }

    // Block action 1 sets how many players have the chest open: 1 opens its lid, 0 closes it.
    private Object createChestPacket(final Location location, final Block block, final boolean open) {
        return new PacketPlayOutBlockAction(toPacketLocation(location), block, 1, open ? 1 : 0);
    }

    @Override
    public void sendPacketAt(final Location location, final Object packet) {
        // The range is Util.viewDistance; sendPacketNear comes from the parent class.
        sendPacketNear(location, packet, Util.viewDistance);
    }

    @Override
    public void sendLocation(final Player player, final Location location) {
        // The skull task runs one tick later on the plugin's scheduler, with this handler, the
        // world, the location and the player.
        new SkullUpdateTask(this, (CraftWorld)location.getWorld(), location, player).runTaskLater(RevoltCrates.getInstance(), 1L);
    }

    @Override
    public Object createItemAtLocation(final Location location, final ItemStack item) {
        // The item entity is not added to the world; the spawn packet reads only its id and
        // position.
        final EntityItem entityItem = new EntityItem(((CraftWorld)location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ(), CraftItemStack.asNMSCopy(item));
        // object type 2 is a dropped item
        return new PacketPlayOutSpawnEntity(entityItem, 2, 1);
    }

    @Override
    public Object getEntityId(final Object packet) {
        // A server entity yields its own id, and a PacketPlayInUseEntity yields the clicked
        // entity's id through readEntityId. Any other object, including a Bukkit entity, returns
        // null.
        if (packet instanceof Entity) {
            return ((Entity)packet).getId();
        }
        if (!(packet instanceof PacketPlayInUseEntity)) {
            return null;
        }
        return readEntityId(packet);
    }

    @Override
    public void setItem(final Object entity, final ItemStack item) {
        ((EntityArmorStand)getNmsEntity(entity)).setEquipment(HEAD_SLOT, CraftItemStack.asNMSCopy(item));
    }

    @Override
    public void injectHandler(final Player player) {
        PacketReader.inject(player);
    }

    @Override
    public void removeHandler(final Player player) {
        PacketReader.uninject(player);
    }

    @Override
    public Object createDestroyPacket(final Object entity) {
        return new PacketPlayOutEntityDestroy(getNmsEntity(entity).getId());
    }

    @Override
    public Object createMetadataPacket(final Object entity) {
        final Entity nms = getNmsEntity(entity);
        return new PacketPlayOutEntityMetadata(nms.getId(), nms.getDataWatcher(), true);
    }

    @Override
    public Object createEntityTeleportPacket(final Object entity) {
        return new PacketPlayOutEntityTeleport(getNmsEntity(entity));
    }
}
