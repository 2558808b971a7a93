/*
 * Bridges the version-neutral AbstractNMSHandler API to 1.16 R2 server classes, with entities,
 * packets and block positions passed around as plain Object. Bukkit wrappers are unwrapped through
 * getNmsEntity, so every entity argument may be either a wrapper or a server entity. Holograms are
 * server entities such as the invisible armor stand from createNamedArmorStand, and none of the
 * methods here adds them to a world. Callers change them with the setters and then turn their
 * state into spawn, metadata, equipment, teleport or destroy packets. Sending goes through Util,
 * and packet-listener setup goes through PacketReader.
 */
package me.PM2.HologramPackets.v1_16_R2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import me.PM2.HologramPackets.AbstractNMSHandler;
import me.PM2.HologramPackets.v1_16_R2.connection.PacketReader;
import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_16_R2.BlockPosition;
import net.minecraft.server.v1_16_R2.Blocks;
import net.minecraft.server.v1_16_R2.Entity;
import net.minecraft.server.v1_16_R2.EntityArmorStand;
import net.minecraft.server.v1_16_R2.EntityItem;
import net.minecraft.server.v1_16_R2.EnumItemSlot;
import net.minecraft.server.v1_16_R2.PacketPlayInUseEntity;
import net.minecraft.server.v1_16_R2.PacketPlayOutBlockAction;
import net.minecraft.server.v1_16_R2.PacketPlayOutBlockChange;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_16_R2.PacketPlayOutPosition;
import net.minecraft.server.v1_16_R2.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_16_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_16_R2.TileEntity;
import net.minecraft.server.v1_16_R2.Vector3f;
import net.minecraft.server.v1_16_R2.WorldServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R2.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_16_R2.util.CraftChatMessage;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NMSHandler extends AbstractNMSHandler {

    // the skull tile entities SkullUpdateTask sent again, by location
    Map<String, TileEntity> tileEntities = new HashMap<>();

    @Override
    public void updateCustomName(Player p, org.bukkit.entity.Entity mob, String s) {
        Util.updateHologramName(p, mob, s);
    }

    @Override
    public void sendPacket(Player player, Object packet) {
        Util.sendPacket(player, packet);
    }

    @Override
    public Object getDataWatcher(LivingEntity entity) {
        // Throws ClassCastException if the entity is not a CraftBukkit implementation; the same
        // holds for getHandle and createMobPacket.
        return ((CraftLivingEntity) entity).getHandle().getDataWatcher();
    }

    @Override
    public Object getHandle(LivingEntity entity) {
        return ((CraftLivingEntity) entity).getHandle();
    }

    @Override
    public Object createMobPacket(LivingEntity livingEntity) {
        // The spawn packet copies the entity's state at the time of the call, so later changes
        // need their own packets.
        return new PacketPlayOutSpawnEntityLiving(((CraftLivingEntity) livingEntity).getHandle());
    }

    @Override
    public Object createNamedArmorStand(String label, Location loc, boolean useGravity) {
        EntityArmorStand stand = new EntityArmorStand(world(loc), loc.getX(), loc.getY(), loc.getZ());
        // Invisible so only the name is seen; setCustomName then hides that name too when the
        // label is empty.
        stand.setInvisible(true);
        setCustomName(stand, label);
        // Inverted because the server flag means no gravity: useGravity false sets no-gravity
        // true.
        stand.setNoGravity(!useGravity);
        return stand;
    }

    @Override
    public LivingEntity getLivingEntity(Object nmsEntity) {
        return (LivingEntity) ((Entity) nmsEntity).getBukkitEntity();
    }

    @Override
    public void moveTo(Object entity, float x, float y, float z) {
        Entity e = entity(entity);
        // Offsets are added to the current position, e.g. an entity at (10, 64, 10) moved by (0,
        // 0.5, 0) ends at (10, 64.5, 10); only server state changes, and
        // createEntityTeleportPacket reads it back.
        e.setPosition(e.locX() + x, e.locY() + y, e.locZ() + z);
    }

    @Override
    public void setPosition(Object entity, float x, float y, float z) {
        // Absolute, unlike moveTo; the float arguments lose fine fractions far from the origin.
        entity(entity).setPosition(x, y, z);
    }

    @Override
    public void setRotation(Object entity, float yaw, float pitch, float bodyYaw) {
        Entity e = entity(entity);
        // yaw and pitch are set directly as fields, while bodyYaw goes to the head rotation.
        e.yaw = yaw;
        e.pitch = pitch;
        e.setHeadRotation(bodyYaw);
    }

    @Override
    public void setVelocity(Object entity, float x, float y, float z) {
        entity(entity).setMot(x, y, z);
    }

    @Override
    public Object getNmsEntity(Object entity) {
        // Anything that is not a CraftEntity comes back as given, so entity() throws
        // ClassCastException for a value that is neither a wrapper nor a server entity.
        return entity instanceof CraftEntity ? ((CraftEntity) entity).getHandle() : entity;
    }

    @Override
    public void setCustomName(Object nmsEntity, String name) {
        Entity e = entity(nmsEntity);
        e.setCustomName(CraftChatMessage.fromStringOrNull(name));
        // name must not be null since isEmpty is called on it; an empty label keeps the name
        // hidden.
        e.setCustomNameVisible(!name.isEmpty());
    }

    @Override
    public Object toPacketLocation(Location location) {
        // The double constructor floors each coordinate, e.g. (10.7, 64.2, -3.5) becomes block
        // (10, 64, -4).
        return new BlockPosition(location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Object createMainHandPacket(Object entity, ItemStack item) {
        // Each equipment packet carries a single slot, built by equipment() from a server copy of
        // the item.
        return equipment(entity, EnumItemSlot.MAINHAND, item);
    }

    @Override
    public Object createOffHandPacket(Object entity, ItemStack item) {
        return equipment(entity, EnumItemSlot.OFFHAND, item);
    }

    @Override
    public Object createHelmetPacket(Object entity, ItemStack item) {
        return equipment(entity, EnumItemSlot.HEAD, item);
    }

    @Override
    public Object createBlockChangePacket(Location location) {
        // Carries the block the world really holds there, so it undoes a fake block shown to a
        // client.
        return new PacketPlayOutBlockChange(world(location), (BlockPosition) toPacketLocation(location));
    }

    /**
     * Only armor stands have a head pose; any other entity throws ClassCastException.
     */
    @Override
    public void setHeadRotation(Object entity, float yaw, float pitch, float headYaw) {
        ((EntityArmorStand) entity(entity)).setHeadPose(new Vector3f(yaw, pitch, headYaw));
    }

    @Override
    public void setInvisible(Object entity, boolean invisible) {
        entity(entity).setInvisible(invisible);
    }

    @Override
    public String getCustomName(Object obj) {
        return CraftChatMessage.fromComponent(entity(obj).getCustomName());
    }

    @Override
    public Object createTeleportPacket(Location location) {
        // The empty flag set makes every coordinate absolute; it moves the player who receives it,
        // with teleport id 0.
        return new PacketPlayOutPosition(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), Collections.emptySet(), 0);
    }

    @Override
    public Object createEnderChestLidPacket(Location location, boolean open) {
        // The block action value is what the client animates: 1 opens the lid and 0 closes it.
        return new PacketPlayOutBlockAction((BlockPosition) toPacketLocation(location), Blocks.ENDER_CHEST, 1, open ? 1 : 0);
    }

    @Override
    public Object createBlockPacket(Location location) {
        TileEntity tileEntity = world(location).getTileEntity((BlockPosition) toPacketLocation(location));
        // null when the block has no tile entity, e.g. plain stone, so callers have to check
        // before sending.
        return tileEntity == null ? null : tileEntity.getUpdatePacket();
    }

    @Override
    public Object createChestLidPacket(Location location, boolean open) {
        return new PacketPlayOutBlockAction((BlockPosition) toPacketLocation(location), Blocks.CHEST, 1, open ? 1 : 0);
    }

    @Override
    public void sendPacketAt(Location location, Object packet) {
        // Uses the inherited sendPacketNear with Util.viewDistance as the range.
        sendPacketNear(location, packet, Util.viewDistance);
    }

    @Override
    public void sendLocation(Player player, Location location) {
        // Run one tick later on the plugin's scheduler rather than at once.
        new SkullUpdateTask(this, (CraftWorld) location.getWorld(), location, player).runTaskLater(RevoltCrates.getInstance(), 1L);
    }

    @Override
    public Object createItemAtLocation(Location location, ItemStack item) {
        // The item entity is built only to fill the spawn packet and is not added to the world
        // here.
        EntityItem entityItem = new EntityItem(world(location), location.getX(), location.getY(), location.getZ(), CraftItemStack.asNMSCopy(item));
        return new PacketPlayOutSpawnEntity(entityItem);
    }

    @Override
    public Object getEntityId(Object packet) {
        // A wrapper or server entity yields its id; a use-entity packet is read by readEntityId;
        // any other object gives null.
        Object entity = getNmsEntity(packet);
        if (entity instanceof Entity) {
            return ((Entity) entity).getId();
        }
        if (!(packet instanceof PacketPlayInUseEntity)) {
            return null;
        }
        return readEntityId(packet);
    }

    /**
     * Puts a server copy of the item in an armor stand's head slot; other entities throw
     * ClassCastException.
     */
    @Override
    public void setItem(Object entity, ItemStack item) {
        ((EntityArmorStand) entity(entity)).setSlot(EnumItemSlot.HEAD, CraftItemStack.asNMSCopy(item));
    }

    @Override
    public void injectHandler(Player player) {
        PacketReader.addPacketReader(player);
    }

    @Override
    public void removeHandler(Player player) {
        PacketReader.removePacketReader(player);
    }

    @Override
    public Object createDestroyPacket(Object entity) {
        return new PacketPlayOutEntityDestroy(entity(entity).getId());
    }

    @Override
    public Object createMetadataPacket(Object entity) {
        Entity e = entity(entity);
        // true sends every data watcher value, not only the changed ones, which a client that has
        // not seen the entity needs.
        return new PacketPlayOutEntityMetadata(e.getId(), e.getDataWatcher(), true);
    }

    @Override
    public Object createEntityTeleportPacket(Object entity) {
        // Reads the entity's current position and rotation, so it belongs after moveTo,
        // setPosition or setRotation.
        return new PacketPlayOutEntityTeleport(entity(entity));
    }

    private Entity entity(Object entity) {
        return (Entity) getNmsEntity(entity);
    }

    private WorldServer world(Location location) {
        // Needs a location whose world is a CraftWorld; a null world fails here.
        return ((CraftWorld) location.getWorld()).getHandle();
    }

    private PacketPlayOutEntityEquipment equipment(Object entity, EnumItemSlot slot, ItemStack item) {
        return new PacketPlayOutEntityEquipment(entity(entity).getId(), Collections.singletonList(Pair.of(slot, CraftItemStack.asNMSCopy(item))));
    }
}
