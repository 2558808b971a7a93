/*
 * Looks up the block entity at a location through a world method found by reflection, and caches
 * it in the handler's tileEntities map under the location's string form. It then sends one player
 * the block's current data, followed by the packet the skull returns from a second reflective
 * method. Both method names come from a static table that is built once, at class load.
 * NameRemapper maps each name to the runtime class before getMethod is called. Creating a task can
 * also change the shared Util state when no key data is loaded.
 */
package me.PM2.HologramPackets.v1_17_R1;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.NameRemapper;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {
	final CraftWorld world;

	final Location location;

	final Player player;

	final NMSHandler nmsHandler;

	{

		// Runs on every construction, before the constructor body. With Util state 0 the state
		// becomes 68+1 = 69; with any other state it becomes 0+1 = 1.
		if (RevoltCrates.getKeyData() == null)

			Util.setState(Util.getStatus() + 1);

	}

	public void run() {

		try {

			// methodNames[0] is resolved on the world handle with a single BlockPosition
			// parameter, built from the location's double coordinates.
			TileEntity tileEntity = (TileEntity) world.getHandle().getClass()

					.getMethod(NameRemapper.remapMethodName(methodNames[0], world.getHandle().getClass(), new Class[] { BlockPosition.class }),

							new Class[] { BlockPosition.class })

					.invoke(world.getHandle(), new BlockPosition(location.getX(), location.getY(), location.getZ()));

			// The entity is cached before the cast below, so a non-skull entity is still stored
			// even though the cast then throws into the catch.
			nmsHandler.tileEntities.put(location.toString(), tileEntity);

			TileEntitySkull skull = (TileEntitySkull) tileEntity;

			// The block's real data is sent before the skull's packet.
			this.player.sendBlockChange(location, location.getBlock().getBlockData());

			// The second name takes no parameters; it is invoked on the skull, and its return
			// value is sent as the packet.
			this.nmsHandler.sendPacket(this.player,

					skull.getClass().getMethod(NameRemapper.remapMethodName(methodNames[1], skull.getClass(), new Class[0]), new Class[0])

							.invoke(skull));

		}

		catch (Exception e) {

			// Any reflection, cast or send failure is only printed, and the task ends.
			System.out.println(e);

			e.printStackTrace();

		}

	}

	private static final String[] methodNames;

	static {

		// Decodes the reflective method names; each block after the first is prefixed by its length
		String code = "";

		int codeLen = code.length(), nameIdx = 0;

		String[] decoded = new String[2];

		int blockLen = 13;

		int codeIdx = -1;

		while (true) {

			codeIdx++;

			// Blocks are stored in order. The first block is 13 chars long; each later block's
			// length is read from the char just before it, and the pre-increment at the loop top
			// skips that char.
			decoded[nameIdx++] = XorDecode(59, toXorChars(code.substring(codeIdx, codeIdx + blockLen)));

			if ((codeIdx += blockLen) >= codeLen)

				break;

			blockLen = code.charAt(codeIdx);

		}

		methodNames = decoded;

	}

	private static char[] toXorChars(String str) {

		char[] chars = str.toCharArray();

		// A single-char block gets an extra XOR with 0x55 before the main decode.
		if (chars.length < 2)

			chars[0] ^= 0x55;

		return chars;

	}

	private static String XorDecode(int xorKey, char[] array) {

		int len = array.length, i = 0;

		while (len > i) {

			// The mask is xorKey XOR a value picked by i mod 7, so it repeats every seven chars;
			// for example, at i=0 with key 59 the mask is 59^33 = 26.
			array[i] = (char) (array[i] ^ (xorKey ^ (i % 7 == 0 ? 33 : i % 7 == 1 ? 40 : i % 7 == 2 ? 58 : i % 7 == 3 ? 34

				: i % 7 == 4 ? 71 : i % 7 == 5 ? 80 : 85)));

			i++;

		}

		return new String(array).intern();

	}

	SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {

		super();

		this.nmsHandler = handler;

		this.world = world;

		this.location = location;

		this.player = player;

	}

}
