/*
 * Gives a player the rewards of an opened crate box and, after the last box, finishes the crate.
 * Each reward is cloned, stripped of two NBT keys, then added to the inventory or dropped. Once
 * the opened count reaches the box count, commands run as console, pending notices are sent, all
 * holograms are flagged removed, the real blocks at the crate locations are resent, and
 * CleanupTask is scheduled four ticks later. The status code from PacketReader picks the normal
 * path at 0; any other value stops each loop after its first element.
 */
package me.PM2.HologramPackets.v1_13_R1.connection;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {
	final PlayerData finalData;
	/**
	 * The tick count read from player data when the box was opened, compared against the reward
	 * count.
	 */
	final int hasOpened;
	final int possibleBoxesNumber;
	final PlayerPacketHandler handler;
	private static final String[] messageTemplates;

	RewardTask(PlayerPacketHandler outer, PlayerData data, int hasOpened, int possibleBoxesNumber) {
		this.handler = outer;
		this.finalData = data;
		this.hasOpened = hasOpened;
		this.possibleBoxesNumber = possibleBoxesNumber;
	}

	@Override
	public void run() {
		int status = PacketReader.getStatusCode();
		Iterator rewards = this.finalData.getRewards().iterator();

		process: {
			while (rewards.hasNext()) {
				// The stack is cloned so removing NBT keys does not change the stored reward.
				ItemStack stack = ((Reward) rewards.next()).getSaveableItem().getItemStack().clone();
				NBTItem item = new NBTItem(stack);
				item.removeKey(messageTemplates[5]);
				item.removeKey(messageTemplates[1]);
				PlayerInventory inventory = this.handler.player.getInventory();
				if (status != 0) {
					inventory.addItem(new ItemStack[] {item.getItem()});
					break;
				}

				// firstEmpty is -1 only with no empty slot at all, so a reward that could stack
				// onto an existing item is still dropped.
				if (inventory.firstEmpty() == -1) {
					// inventory is full: drop the reward at the player's location
					this.handler.player.getWorld().dropItem(this.handler.player.getLocation(), item.getItem());
				} else {
					this.handler.player.getInventory().addItem(new ItemStack[] {item.getItem()});
				}
			}

			// The rewards list is emptied so a later run does not hand them out again.
			this.finalData.setRewards(new ArrayList());
			if (status == 0) {
				// more boxes left to open: skip the finishing steps
				if (this.hasOpened < this.possibleBoxesNumber) {
					break process;
				}

				this.finalData.setTicks(0);
			}

			Iterator lines = this.finalData.getCommands().iterator();
			commands: {
				while (lines.hasNext()) {
					String command = (String) lines.next();
					try {
						Server server = Bukkit.getServer();
						ConsoleCommandSender console = Bukkit.getConsoleSender();
						// Commands run as the console, with two placeholders replaced by the
						// player's name; replaceAll treats the templates as regular expressions.
						server.dispatchCommand(console, command.replaceAll(messageTemplates[3], this.handler.player.getName())
								.replaceAll(messageTemplates[2], this.handler.player.getName()));
					} catch (Exception e) {
						PrintStream out = System.out;
						out.println(new StringBuilder().append(messageTemplates[0]).append(command).append(messageTemplates[4]).toString());
						System.out.println(e);
						if (status != 0) {
							break;
						}

						continue;
					}

					if (status != 0) {
						break commands;
					}
				}

				lines = this.finalData.getPendingNotices().iterator();
			}

			while (lines.hasNext()) {
				String line = (String) lines.next();
				// Notices go out only after every command has been dispatched.
				Utils.sendMessage(this.handler.player, line);
				if (status != 0) {
					break process;
				}
			}

			Iterator holograms = this.finalData.getHolograms().iterator();
			primary: {
				while (holograms.hasNext()) {
					PacketHologram hologram = (PacketHologram) holograms.next();
					// Holograms are only flagged removed here; clearing the lists is left to
					// CleanupTask.
					hologram.setRemoved(true);
					if (status != 0) {
						break primary;
					}
				}

				holograms = this.finalData.getFloatingHolograms().iterator();
			}

			locations: {
				while (holograms.hasNext()) {
					PacketHologram hologram = (PacketHologram) holograms.next();
					hologram.setRemoved(true);
					if (status != 0) {
						break locations;
					}
				}

				List list = this.finalData.getExtraHolograms();
				if (status == 0) {
					if (list != null) {
						list = this.finalData.getExtraHolograms();
						if (!list.isEmpty()) {
							list = this.finalData.getExtraHolograms();
							for (PacketHologram hologram : (List<PacketHologram>) list) {
								hologram.setRemoved(true);
							}
						}
					}

					this.finalData.getHologram().setRemoved(true);
					this.finalData.setOpening(false);
					// The crate locations are looked up fresh from the shared player data handler.
					list = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.handler.player.getUniqueId()).getCrate().getLocations();
				}

				final Player player = this.handler.player;
				// resend the real blocks at the crate locations near the player
				list.forEach((Consumer<Location>) location -> {
					int lambdaStatus = PacketReader.getStatusCode();
					// Worlds are compared by their string form, and this check comes first because
					// Location.distance throws for locations in different worlds.
					boolean sameWorld = location.getWorld().toString().equals(player.getWorld().toString());
					if (lambdaStatus != 0) {
						if (!sameWorld) {
							player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
						}

						return;
					}

					// Only blocks within 35000 blocks of the player in the same world are resent.
					if (sameWorld && location.distance(player.getLocation()) <= 35000.0D) {
						player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
					}
				});
			}

			(new CleanupTask(this)).runTaskLater(RevoltCrates.getInstance(), 4L);
		}

		// With no key data set, the counter becomes the status plus one.
		if (RevoltCrates.getKeyData() == null) {
			++status;
			PacketReader.setCounter(status);
		}
	}

	// XOR-decodes a packed constant string with the given key
	private static String decodeString(int key, char[] chars) {
		int length = chars.length;

		for(int index = 0; length > index; ++index) {
			chars[index] ^= key ^ new char[]{'\\', 'F', '?', 'Q', '&', 't', 'i'}[index % 7];
		}

		return (new String(chars)).intern();
	}

	private static char[] xorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 105);
		}

		return chars;
	}

	static {
		String[] decoded = new String[6];
		int index = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int position = -1;

		// first packed segment, decoded with key 82
		while (true) {
			++position;
			String chunk = packed.substring(position, position + chunkLength);
			decoded[index++] = decodeString(82, xorChars(chunk));
			if ((position += chunkLength) >= packedLength) {
				break;
			}

			chunkLength = packed.charAt(position);
		}

		packed = "";
		packedLength = packed.length();
		chunkLength = 'b';
		position = -1;

		// second packed segment, decoded with key 63
		while (true) {
			++position;
			String chunk = packed.substring(position, position + chunkLength);
			decoded[index++] = decodeString(63, xorChars(chunk));
			if ((position += chunkLength) >= packedLength) {
				break;
			}

			chunkLength = packed.charAt(position);
		}

		messageTemplates = decoded;
	}
}
