/*
 * Adapts the plugin's version-neutral packet calls to the 1.13 server internals. Bukkit objects
 * are unwrapped to server entities through getNmsEntity, which takes either a CraftEntity wrapper
 * or a raw server entity, and the other methods either change fields on those entities or build
 * packet objects from them. Holograms are invisible armor stands made by createNamedArmorStand,
 * then shown, moved, renamed or removed on clients through the spawn, teleport, metadata and
 * destroy packet builders. Packets come back as plain Object so callers outside this package can
 * hand them to sendPacket or sendPacketAt without touching server classes.
 */
package me.PM2.HologramPackets.v1_13_R1;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPackets.AbstractNMSHandler;
import me.PM2.HologramPackets.v1_13_R1.connection.PacketReader;
import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_13_R1.Block;
import net.minecraft.server.v1_13_R1.BlockPosition;
import net.minecraft.server.v1_13_R1.Blocks;
import net.minecraft.server.v1_13_R1.Entity;
import net.minecraft.server.v1_13_R1.EntityArmorStand;
import net.minecraft.server.v1_13_R1.EntityItem;
import net.minecraft.server.v1_13_R1.EntityLiving;
import net.minecraft.server.v1_13_R1.EnumItemSlot;
import net.minecraft.server.v1_13_R1.IChatBaseComponent;
import net.minecraft.server.v1_13_R1.PacketPlayInUseEntity;
import net.minecraft.server.v1_13_R1.PacketPlayOutBlockAction;
import net.minecraft.server.v1_13_R1.PacketPlayOutBlockChange;
import net.minecraft.server.v1_13_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_13_R1.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_13_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_13_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_13_R1.PacketPlayOutPosition;
import net.minecraft.server.v1_13_R1.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_13_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_13_R1.TileEntity;
import net.minecraft.server.v1_13_R1.Vector3f;
import net.minecraft.server.v1_13_R1.WorldServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_13_R1.inventory.CraftItemStack;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// The packets of the 1.13 server: holograms, equipment, chest animations and skull refreshes.
public class NMSHandler extends AbstractNMSHandler {
	final Map<String, TileEntity> tileEntities = new HashMap<>();

	@Override
	public void updateCustomName(Player p, org.bukkit.entity.Entity mob, String s) {
		Util.setArmorStandName(p, mob, s);
	}

	@Override
	public void sendPacket(Player player, Object packet) {
		Util.sendPacket(player, packet);
	}

	@Override
	public Object getDataWatcher(LivingEntity entity) {
		return getHandle(entity).getDataWatcher();
	}

	@Override
	public EntityLiving getHandle(LivingEntity entity) {
		// The cast throws ClassCastException for any LivingEntity that is not a CraftBukkit
		// wrapper.
		return ((CraftLivingEntity) entity).getHandle();
	}

	@Override
	public Object createMobPacket(LivingEntity livingEntity) {
		// The spawn packet reads the handle's current position and data, so changes made before
		// this call are what the client first sees.
		return new PacketPlayOutSpawnEntityLiving(getHandle(livingEntity));
	}

	@Override
	public Object createNamedArmorStand(String label, Location loc, boolean useGravity) {
		// The stand is only constructed, never added to the world here, so it exists for players
		// only through packets built from it.
		EntityArmorStand stand = new EntityArmorStand(getWorld(loc), loc.getX(), loc.getY(), loc.getZ());
		stand.setInvisible(true);
		// Gravity is inverted into the no-gravity flag: useGravity false keeps the stand floating
		// in place.
		stand.setNoGravity(!useGravity);
		// Goes through setCustomName so an empty label also hides the name tag.
		setCustomName(stand, label);
		return stand;
	}

	@Override
	public LivingEntity getLivingEntity(Object nmsEntity) {
		// Assumes a server entity whose Bukkit wrapper is living, such as the armor stands built
		// above; other entities fail the cast.
		return (LivingEntity) ((Entity) nmsEntity).getBukkitEntity();
	}

	@Override
	public void moveTo(Object entity, float x, float y, float z) {
		Entity nms = getNmsEntity(entity);
		// Relative move: the offsets are added to the current location, e.g. a stand at (10, 64,
		// 10) moved by (0, 0.5, 0) ends at (10, 64.5, 10). Clients only see it after a teleport
		// packet.
		nms.setPosition(nms.locX + x, nms.locY + y, nms.locZ + z);
	}

	@Override
	public void setPosition(Object entity, float x, float y, float z) {
		// Absolute position; the float arguments are widened to the doubles the entity stores.
		getNmsEntity(entity).setPosition(x, y, z);
	}

	@Override
	public void setRotation(Object entity, float yaw, float pitch, float bodyYaw) {
		Entity nms = getNmsEntity(entity);
		// Yaw and pitch are written straight to the fields, while the third angle goes to the head
		// rotation.
		nms.yaw = yaw;
		nms.pitch = pitch;
		nms.setHeadRotation(bodyYaw);
	}

	@Override
	public void setVelocity(Object entity, float x, float y, float z) {
		Entity nms = getNmsEntity(entity);
		// Only the motion fields change; nothing is sent to clients from here.
		nms.motX = x;
		nms.motY = y;
		nms.motZ = z;
	}

	@Override
	public Entity getNmsEntity(Object entity) {
		// Wrappers are unwrapped to their handle; anything else is cast directly, so a non-entity
		// argument throws ClassCastException.
		return entity instanceof CraftEntity ? ((CraftEntity) entity).getHandle() : (Entity) entity;
	}

	@Override
	public void setCustomName(Object nmsEntity, String name) {
		Entity nms = getNmsEntity(nmsEntity);
		// The chat serializer parses the name as JSON chat text, so callers pass serialized
		// components rather than raw strings.
		nms.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
		// An empty name leaves the tag hidden instead of showing a blank line.
		nms.setCustomNameVisible(!name.isEmpty());
	}

	@Override
	public BlockPosition toPacketLocation(Location location) {
		// The block position floors each coordinate, so x = -0.5 becomes block -1, not 0.
		return new BlockPosition(location.getX(), location.getY(), location.getZ());
	}

	@Override
	public Object createMainHandPacket(Object entity, ItemStack item) {
		return createEquipmentPacket(entity, EnumItemSlot.MAINHAND, item);
	}

	@Override
	public Object createOffHandPacket(Object entity, ItemStack item) {
		return createEquipmentPacket(entity, EnumItemSlot.OFFHAND, item);
	}

	@Override
	public Object createHelmetPacket(Object entity, ItemStack item) {
		return createEquipmentPacket(entity, EnumItemSlot.HEAD, item);
	}

	private Object createEquipmentPacket(Object entity, EnumItemSlot slot, ItemStack item) {
		// The packet carries only the entity id and a server copy of the item, so the entity does
		// not need to exist in the world.
		return new PacketPlayOutEntityEquipment(getNmsEntity(entity).getId(), slot, CraftItemStack.asNMSCopy(item));
	}

	@Override
	public Object createBlockChangePacket(Location location) {
		// The packet reads the block currently in the world at that position, which lets it undo a
		// fake block shown to a player.
		return new PacketPlayOutBlockChange(getWorld(location), toPacketLocation(location));
	}

	/**
	 * Only armor stands have a head pose; any other entity fails the cast. The three angles become
	 * the pose vector unchanged.
	 */
	@Override
	public void setHeadRotation(Object entity, float yaw, float pitch, float headYaw) {
		((EntityArmorStand) getNmsEntity(entity)).setHeadPose(new Vector3f(yaw, pitch, headYaw));
	}

	@Override
	public void setInvisible(Object entity, boolean invisible) {
		getNmsEntity(entity).setInvisible(invisible);
	}

	@Override
	public String getCustomName(Object obj) {
		IChatBaseComponent name = getNmsEntity(obj).getCustomName();
		// Null when no custom name is set, otherwise the component's plain text.
		return name == null ? null : name.getString();
	}

	@Override
	public Object createTeleportPacket(Location location) {
		// This packet moves the receiving player; the empty flag set makes every coordinate
		// absolute, and the teleport id is 0.
		return new PacketPlayOutPosition(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), Collections.emptySet(), 0);
	}

	@Override
	public Object createEnderChestLidPacket(Location location, boolean open) {
		return createBlockActionPacket(location, Blocks.ENDER_CHEST, open);
	}

	@Override
	public Object createBlockPacket(Location location) {
		// Null when the block has no tile entity, for example after a skull is broken; otherwise
		// the tile's own update packet with its stored data.
		TileEntity tileEntity = getWorld(location).getTileEntity(toPacketLocation(location));
		return tileEntity == null ? null : tileEntity.getUpdatePacket();
	}

	@Override
	public Object createChestLidPacket(Location location, boolean open) {
		return createBlockActionPacket(location, Blocks.CHEST, open);
	}

	// Action 1 of a chest block: open (1 viewer) or closed (none).
	private Object createBlockActionPacket(Location location, Block block, boolean open) {
		return new PacketPlayOutBlockAction(toPacketLocation(location), block, 1, open ? 1 : 0);
	}

	@Override
	public void sendPacketAt(Location location, Object packet) {
		// Sent to players near the location within the configured view distance, through the base
		// class helper.
		sendPacketNear(location, packet, Util.viewDistance);
	}

	@Override
	public void sendLocation(Player player, Location location) {
		// The skull refresh runs one tick later, after the current tick's block updates.
		new SkullUpdateTask(this, (CraftWorld) location.getWorld(), location, player).runTaskLater(RevoltCrates.getInstance(), 1L);
	}

	@Override
	public Object createItemAtLocation(Location location, ItemStack item) {
		EntityItem entityItem = new EntityItem(getWorld(location), location.getX(), location.getY(), location.getZ(), CraftItemStack.asNMSCopy(item));
		// Only the spawn packet is returned; the item entity is never added to the world.
		return new PacketPlayOutSpawnEntity(entityItem, 2, 1);
	}

	@Override
	public Object getEntityId(Object packet) {
		// Incoming use-entity packets have their target id read by the base class; entities give
		// their own id and any other object gives null.
		if (packet instanceof PacketPlayInUseEntity) {
			return readEntityId(packet);
		}
		return packet instanceof Entity || packet instanceof CraftEntity ? getNmsEntity(packet).getId() : null;
	}

	/**
	 * Puts the item on the stand's head slot server-side; clients see it only after an equipment
	 * or metadata packet.
	 */
	@Override
	public void setItem(Object entity, ItemStack item) {
		((EntityArmorStand) getNmsEntity(entity)).setSlot(EnumItemSlot.HEAD, CraftItemStack.asNMSCopy(item));
	}

	@Override
	public void injectHandler(Player player) {
		// Adds the packet reader to this player's connection; removeHandler takes it back out.
		PacketReader.inject(player);
	}

	@Override
	public void removeHandler(Player player) {
		PacketReader.uninject(player);
	}

	@Override
	public Object createDestroyPacket(Object entity) {
		return new PacketPlayOutEntityDestroy(getNmsEntity(entity).getId());
	}

	@Override
	public Object createMetadataPacket(Object entity) {
		Entity nms = getNmsEntity(entity);
		// The true flag puts every watched value in the packet, not just the changed ones.
		return new PacketPlayOutEntityMetadata(nms.getId(), nms.getDataWatcher(), true);
	}

	@Override
	public Object createEntityTeleportPacket(Object entity) {
		// Uses the entity's current position, so call it after moveTo or setPosition.
		return new PacketPlayOutEntityTeleport(getNmsEntity(entity));
	}

	private WorldServer getWorld(Location location) {
		// The location's world must be a CraftWorld; a location without a world throws.
		return ((CraftWorld) location.getWorld()).getHandle();
	}
}
