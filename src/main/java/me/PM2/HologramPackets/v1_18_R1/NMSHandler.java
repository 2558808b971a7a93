/*
 * Maps AbstractNMSHandler calls onto the 1.18 server internals, where most entity members have
 * one- or two-letter names. Methods unwrap Bukkit objects through getNmsEntity, pass their
 * arguments on to those members, or wrap the entity in a packet returned as a plain Object. The
 * skulls map and updateSkull are the state and send path that sendLocation hands to
 * SkullUpdateTask. Entities built here are never added to a world, so clients see them only
 * through packets. Listening for player packets is delegated to PacketReader.
 */
package me.PM2.HologramPackets.v1_18_R1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import me.PM2.HologramPackets.AbstractNMSHandler;
import me.PM2.HologramPackets.v1_18_R1.connection.PacketReader;
import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Vector3f;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayInUseEntity;
import net.minecraft.network.protocol.game.PacketPlayOutBlockAction;
import net.minecraft.network.protocol.game.PacketPlayOutBlockChange;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutPosition;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntityLiving;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import net.minecraft.world.entity.item.EntityItem;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_18_R1.CraftServer;
import org.bukkit.craftbukkit.v1_18_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_18_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_18_R1.util.CraftChatMessage;
import org.bukkit.craftbukkit.v1_18_R1.util.CraftMagicNumbers;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NMSHandler extends AbstractNMSHandler {

    // Skull tile entities the skull task resent, by Location.toString()
    final Map<String, TileEntity> skulls = new HashMap<>();

    // Sends the skull task's skull update packet
    void updateSkull(Player player, Packet<?> packet) {
        // This is the ordinary sendPacket path; the Packet<?> parameter only narrows what the
        // skull task can pass in.
        sendPacket(player, packet);
    }

    @Override
    public void updateCustomName(Player p, org.bukkit.entity.Entity mob, String s) {
        Util.setHologramName(p, mob, s);
    }

    @Override
    public void sendPacket(Player player, Object packet) {
        Util.sendPacket(player, packet);
    }

    @Override
    public Object getDataWatcher(LivingEntity entity) {
        // Returns what the handle's ai() gives; createMetadataPacket passes the ai() result of an
        // entity as the packet's second argument.
        return ((CraftLivingEntity) entity).getHandle().ai();
    }

    @Override
    public Object getHandle(LivingEntity entity) {
        return ((CraftLivingEntity) entity).getHandle();
    }

    @Override
    public Object createMobPacket(LivingEntity livingEntity) {
        return new PacketPlayOutSpawnEntityLiving(((CraftLivingEntity) livingEntity).getHandle());
    }

    @Override
    public Object createNamedArmorStand(String label, Location loc, boolean useGravity) {
        // The stand is built against the world's server handle but not added to it, so it reaches
        // clients only through packets built from it.
        EntityArmorStand stand = new EntityArmorStand(((CraftWorld) loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ());
        stand.j(true);
        // The label must be non-null, since setCustomName calls isEmpty on it.
        setCustomName(stand, label);
        // e receives the inverse of useGravity, so passing true here hands false to e.
        stand.e(!useGravity);
        return stand;
    }

    @Override
    public LivingEntity getLivingEntity(Object nmsEntity) {
        // The cast to LivingEntity throws ClassCastException if the wrapped entity is not living.
        return (LivingEntity) CraftEntity.getEntity((CraftServer) Bukkit.getServer(), (Entity) nmsEntity);
    }

    @Override
    public void moveTo(Object entity, float x, float y, float z) {
        Entity nms = toNms(entity);
        // The offsets are added to what dc, de and di return, and the sums go to e, which
        // setPosition calls with raw values. For example, dc() = 10 and x = 0.5 passes 10.5.
        nms.e(nms.dc() + x, nms.de() + y, nms.di() + z);
    }

    @Override
    public void setPosition(Object entity, float x, float y, float z) {
        toNms(entity).e(x, y, z);
    }

    @Override
    public void setRotation(Object entity, float yaw, float pitch, float bodyYaw) {
        Entity nms = toNms(entity);
        // b receives the unchanged dc, de and di values plus yaw and pitch; a_ receives bodyYaw
        // alone.
        nms.b(nms.dc(), nms.de(), nms.di(), yaw, pitch);
        nms.a_(bodyYaw);
    }

    @Override
    public void setVelocity(Object entity, float x, float y, float z) {
        // The three floats are packed into one Vec3D before going to f.
        toNms(entity).f(new Vec3D(x, y, z));
    }

    @Override
    public Object getNmsEntity(Object entity) {
        // Non-Craft values, including packets and already-unwrapped entities, pass through as they
        // are, which lets getEntityId test the result with instanceof.
        return entity instanceof CraftEntity ? ((CraftEntity) entity).getHandle() : entity;
    }

    @Override
    public void setCustomName(Object nmsEntity, String name) {
        Entity nms = toNms(nmsEntity);
        // fromStringOrNull converts the string to a chat component for a; the name must be
        // non-null because isEmpty is called on it next.
        nms.a(CraftChatMessage.fromStringOrNull(name));
        nms.n(!name.isEmpty());
    }

    @Override
    public Object toPacketLocation(Location location) {
        // The BlockPosition double constructor floors each coordinate, so x = -0.5 becomes block
        // -1.
        return new BlockPosition(location.getX(), location.getY(), location.getZ());
    }

    @Override
    public Object createMainHandPacket(Object entity, ItemStack item) {
        return createEquipmentPacket(entity, EnumItemSlot.a, item);
    }

    @Override
    public Object createOffHandPacket(Object entity, ItemStack item) {
        return createEquipmentPacket(entity, EnumItemSlot.b, item);
    }

    @Override
    public Object createHelmetPacket(Object entity, ItemStack item) {
        return createEquipmentPacket(entity, EnumItemSlot.f, item);
    }

    @Override
    public Object createBlockChangePacket(Location location) {
        // The packet reads the block state the world holds at that position, so sending it shows
        // the client the actual block again.
        return new PacketPlayOutBlockChange(((CraftWorld) location.getWorld()).getHandle(), (BlockPosition) toPacketLocation(location));
    }

    /**
     * The angles go into a Vector3f in yaw, pitch, headYaw order; the entity must be an
     * EntityArmorStand or the cast fails.
     */
    @Override
    public void setHeadRotation(Object entity, float yaw, float pitch, float headYaw) {
        ((EntityArmorStand) toNms(entity)).a(new Vector3f(yaw, pitch, headYaw));
    }

    @Override
    public void setInvisible(Object entity, boolean invisible) {
        toNms(entity).j(invisible);
    }

    @Override
    public String getCustomName(Object obj) {
        // fromComponent turns what Z returns back into a plain string.
        return CraftChatMessage.fromComponent(toNms(obj).Z());
    }

    @Override
    public Object createTeleportPacket(Location location) {
        // The empty relative-flag set makes all five values absolute; the trailing 0 and false are
        // fixed arguments.
        return new PacketPlayOutPosition(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), Collections.emptySet(), 0, false);
    }

    @Override
    public Object createEnderChestLidPacket(Location location, boolean open) {
        return createChestPacket(location, Material.ENDER_CHEST, open);
    }

    @Override
    public Object createBlockPacket(Location location) {
        // If c_ returns null this method returns null, so callers must check before sending;
        // otherwise f of the result is returned.
        TileEntity tileEntity = ((CraftWorld) location.getWorld()).getHandle().c_((BlockPosition) toPacketLocation(location));
        return tileEntity == null ? null : tileEntity.f();
    }

    @Override
    public Object createChestLidPacket(Location location, boolean open) {
        return createChestPacket(location, Material.CHEST, open);
    }

    @Override
    public void sendPacketAt(Location location, Object packet) {
        // The radius comes from Util.viewRange, so only players within that range receive the
        // packet.
        sendPacketNear(location, packet, Util.viewRange);
    }

    @Override
    public void sendLocation(Player player, Location location) {
        // Deferred by one tick; the task gets this handler so it can use skulls and updateSkull.
        new SkullUpdateTask(this, (CraftWorld) location.getWorld(), location, player).runTaskLater(RevoltCrates.getInstance(), 1L);
    }

    @Override
    public Object createItemAtLocation(Location location, ItemStack item) {
        // The item entity exists only to build the spawn packet; asNMSCopy gives it its own copy
        // of the stack.
        return new PacketPlayOutSpawnEntity(new EntityItem(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(), location.getZ(), CraftItemStack.asNMSCopy(item)));
    }

    @Override
    public Object getEntityId(Object packet) {
        // Three cases: an entity, Bukkit or server, gives its ae() value; a use-entity packet
        // gives readEntityId's result; anything else gives null.
        Object nms = getNmsEntity(packet);
        if (nms instanceof Entity) {
            return ((Entity) nms).ae();
        }
        if (!(packet instanceof PacketPlayInUseEntity)) {
            return null;
        }
        return readEntityId(packet);
    }

    /**
     * Hands slot f, the slot createHelmetPacket uses, and a copy of the item to the stand's a; the
     * entity must be an EntityArmorStand.
     */
    @Override
    public void setItem(Object entity, ItemStack item) {
        ((EntityArmorStand) toNms(entity)).a(EnumItemSlot.f, CraftItemStack.asNMSCopy(item));
    }

    @Override
    public void injectHandler(Player player) {
        PacketReader.inject(player);
    }

    @Override
    public void removeHandler(Player player) {
        PacketReader.uninject(player);
    }

    @Override
    public Object createDestroyPacket(Object entity) {
        return new PacketPlayOutEntityDestroy(toNms(entity).ae());
    }

    @Override
    public Object createMetadataPacket(Object entity) {
        Entity nms = toNms(entity);
        // The true flag makes the packet carry every watched value, not only the ones marked as
        // changed.
        return new PacketPlayOutEntityMetadata(nms.ae(), nms.ai(), true);
    }

    @Override
    public Object createEntityTeleportPacket(Object entity) {
        return new PacketPlayOutEntityTeleport(toNms(entity));
    }

    private Entity toNms(Object entity) {
        return (Entity) getNmsEntity(entity);
    }

    private Object createEquipmentPacket(Object entity, EnumItemSlot slot, ItemStack item) {
        // Builds an equipment packet that carries exactly one slot and item pair.
        return new PacketPlayOutEntityEquipment(toNms(entity).ae(), Collections.singletonList(Pair.of(slot, CraftItemStack.asNMSCopy(item))));
    }

    // Block action 1 of a chest: how many players have it open
    private Object createChestPacket(Location location, Material type, boolean open) {
        // So 1 shows the lid open and 0 shows it closed, without changing any real block state.
        return new PacketPlayOutBlockAction((BlockPosition) toPacketLocation(location), CraftMagicNumbers.getBlock(type), 1, open ? 1 : 0);
    }
}
