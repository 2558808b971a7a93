/*
 * Static helpers send packets to a player and update a hologram armor stand cached for that
 * player. sendHologramText sets the stand's name, reads its entity id and DataWatcher, and builds
 * a metadata packet, which goes out through sendPacket. All four method names are resolved by
 * reflection from a table decoded at class load and remapped per runtime class. A static int
 * state, set to 122 during class initialisation, gates sendHologramText's early return and drives
 * getStatus. The spacing, height and view-distance fields are public and mutable.
 */
package me.PM2.HologramPackets.v1_17_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.NameRemapper;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

	/**
	 * Invokes methodNames[1], which takes one Packet parameter, on the player handle's field b. An
	 * argument that is not a Packet makes the cast throw into the catch.
	 */
	public static void sendPacket(Player p, Object packet) {

		try {

			((CraftPlayer) p).getHandle().b.getClass()

				.getMethod(NameRemapper.remapMethodName(methodNames[1], (((CraftPlayer) p).getHandle().b.getClass()), new Class[]{Packet.class}), Packet.class)

				.invoke(((CraftPlayer) p).getHandle().b, (Packet<?>) packet);

		}

		catch (Exception e) {

			System.out.println(e);

			e.printStackTrace();

		}

	}

	public static void sendHologramText(Player p, Entity e, String text) {

		LivingEntity stand = CacheManager.getLivingEntity(p, e);
		// Returns only when state is nonzero and no stand is cached for this player and entity.
		if (Util.getState() != 0 && stand == null) return;
		EntityArmorStand armorstand = (EntityArmorStand) ((CraftLivingEntity) stand).getHandle();
		try

		{

			// methodNames[0] receives the colorized text as a chat component.
			armorstand.getClass()

					.getMethod(NameRemapper.remapMethodName(methodNames[0], armorstand.getClass(), new Class[]{IChatBaseComponent.class}), IChatBaseComponent.class)

					.invoke(armorstand, CraftChatMessage.fromStringOrNull(RevoltCrates.colorize(text)));

			// methodNames[3] yields the entity id and methodNames[2] the DataWatcher; both take no
			// arguments.
			int entityID = (int) armorstand.getClass()

					.getMethod(NameRemapper.remapMethodName(methodNames[3], armorstand.getClass(), new Class[0])).invoke(armorstand);

			DataWatcher entityDataWatcher = (DataWatcher) armorstand.getClass()

					.getMethod(NameRemapper.remapMethodName(methodNames[2], armorstand.getClass(), new Class[0])).invoke(armorstand);

			PacketPlayOutEntityMetadata hologramTextPacket = new PacketPlayOutEntityMetadata(entityID, entityDataWatcher, false);

			sendPacket(p, hologramTextPacket);

		}

		catch (Exception exception) {

			exception.printStackTrace();

		}

	}

	public static void setState(int newstate) {

		state = newstate;

	}

	public static int getState() {

		return state;

	}

	public static int getStatus() {

		// Maps state 0 to 68 and every other state to 0.
		return Util.getState() == 0 ? 68 : 0;

	}

	public static double lineSpacing = 0.245;

	public static double playerHeight = 1.9;

	public static double viewDistance = 16.0;

	private static int state;

	private static final String[] methodNames;

	static {

		String[] decoded = new String[4];

		int nameIdx = 0;

		// Runs before the names are decoded, so state starts at 122 until setState changes it.
		setState(122);

		// Decodes the reflective method names from two encoded segments; each block after the first is prefixed by its length
		String code = "";

		int codeLen = code.length();

		int blockLen = 13;

		int codeIdx = -1;

		while (true) {

			codeIdx++;

			// The first segment uses key 51 and a first block length of 13. The second loop
			// continues nameIdx with key 91 and length 14, so together the two segments fill four
			// slots.
			decoded[nameIdx++] = XorDecode(51, toXorChars(code.substring(codeIdx, codeIdx + blockLen)));

			if ((codeIdx += blockLen) >= codeLen)

				break;

			blockLen = code.charAt(codeIdx);

		}

		code = "";

		codeLen = code.length();

		blockLen = 14;

		codeIdx = -1;

		while (true) {

			codeIdx++;

			decoded[nameIdx++] = XorDecode(91, toXorChars(code.substring(codeIdx, codeIdx + blockLen)));

			if ((codeIdx += blockLen) >= codeLen)

				break;

			blockLen = code.charAt(codeIdx);

		}

		methodNames = decoded;

	}

	private static char[] toXorChars(String str) {

		char[] chars = str.toCharArray();

		// A single-char block gets an extra XOR with 0x3c.
		if (chars.length < 2)

			chars[0] ^= 0x3c;

		return chars;

	}

	private static String XorDecode(int xorKey, char[] array) {

		int len = array.length, i = 0;

		while (len > i) {

			// The mask repeats every seven chars; with key 51 at i=0 it is 51^77 = 126.
			array[i] = (char) (array[i] ^ (xorKey ^ (i % 7 == 0 ? 77 : i % 7 == 1 ? 27 : i % 7 == 2 ? 40 : i % 7 == 3 ? 76

				: i % 7 == 4 ? 78 : i % 7 == 5 ? 57 : 60)));

			i++;

		}

		return new String(array).intern();

	}

}
