/*
 * Gives a player's pending crate rewards and ends the session once every box is opened. Each
 * reward item is given with two NBT keys removed, or dropped at the player's feet if the inventory
 * is full, and the reward list is then emptied. When the opened count reaches the crate's reward
 * count, the task resets ticks and runs the stored commands from the console with the player's
 * name filled in. It then sends pending notices, flags the holograms removed, resends the real
 * blocks at the crate's nearby locations and schedules CleanupTask. Many steps branch on
 * PacketReader's guard, and the NBT keys, patterns and log text come from the string table built
 * in the static block.
 */
package me.PM2.HologramPackets.v1_10_R1.connection;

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
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable
{
    final PlayerData finalData;
    final int hasOpened;
    final int possibleBoxesNumber;
    final PlayerPacketHandler handler;
    /**
     * Six entries, filled once by the static block and indexed 0 to 5 below as NBT keys, replace
     * patterns and log text.
     */
    private static final String[] strings;
    
    RewardTask(final PlayerPacketHandler handler, final PlayerData finalData, final int hasOpened, final int possibleBoxesNumber) {
        this.handler = handler;
        this.finalData = finalData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }
    
    public void run() {
        // Read once so that every branch in this run sees the same guard value; the block-resend
        // lambda reads it again for itself.
        final int[] guard  = PacketReader.getGuard();
        final Iterator<Reward> rewards = this.finalData.getRewards().iterator();
        while (rewards.hasNext()) {
            // Works on a clone so that removing the NBT keys does not change the stack held by the
            // stored reward.
            final ItemStack itemStack = rewards.next().getSaveableItem().getItemStack().clone();
            final NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.removeKey(RewardTask.strings[4]);
            nbtItem.removeKey(RewardTask.strings[2]);
            final PlayerInventory inventory = this.handler.player.getInventory();
            // With a null guard, only the first reward is added and the loop stops.
            if (guard == null) {
                inventory.addItem(new ItemStack[] { nbtItem.getItem() });
                break;
            }
            if (inventory.firstEmpty() == -1) {
                // no free slot, so the reward is dropped at the player's location
                this.handler.player.getWorld().dropItem(this.handler.player.getLocation(), nbtItem.getItem());
            }
            else {
                this.handler.player.getInventory().addItem(new ItemStack[] { nbtItem.getItem() });
            }
        }
        // Replaced with an empty list so a later run does not give the same rewards again.
        this.finalData.setRewards(new ArrayList<Reward>());
        // The label lets the opened-count check skip every step that ends the session while still
        // reaching the key-data check after the block.
        finish: {
            if (guard != null) {
                // the remaining steps only run once every possible box has been opened
                if (this.hasOpened < this.possibleBoxesNumber) {
                    break finish;
                }
                // The tick counter, which PlayerPacketHandler passes in as the opened count, goes
                // back to 0 for the next session.
                this.finalData.setTicks(0);
            }
            Iterator<String> iterator = this.finalData.getCommands().iterator();
            commands: {
                while (iterator.hasNext()) {
                    final String s = iterator.next();
                    try {
                        // Runs as the console. Both placeholders are regular expressions passed to
                        // replaceAll, and each match is replaced with the player's name.
                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll(RewardTask.strings[1], this.handler.player.getName()).replaceAll(RewardTask.strings[5], this.handler.player.getName()));
                    }
                    catch (Exception ex) {
                        // A failing command is logged with its text and the exception; with the
                        // guard set, the loop moves on to the next command.
                        System.out.println(RewardTask.strings[0] + s + RewardTask.strings[3]);
                        System.out.println(ex);
                        if (guard == null) {
                            break;
                        }
                        continue;
                    }
                    if (guard == null) {
                        break commands;
                    }
                }
                // The same iterator variable is reused for the pending notices, which are sent to
                // the player in the loop below.
                iterator = this.finalData.getPendingNotices().iterator();
            }
            while (iterator.hasNext()) {
                final String s = iterator.next();
                Utils.sendMessage(this.handler.player, s);
                if (guard == null) {
                    break finish;
                }
            }
            Iterator<PacketHologram> hologramIterator = this.finalData.getHolograms().iterator();
            holograms: {
                while (hologramIterator.hasNext()) {
                    final PacketHologram packetHologram = hologramIterator.next();
                    // Holograms are only flagged as removed here; nothing in this method sends
                    // packets for them.
                    packetHologram.setRemoved(true);
                    if (guard == null) {
                        break holograms;
                    }
                }
                // The iterator variable is reused again, now for the floating holograms handled in
                // the next loop.
                hologramIterator = this.finalData.getFloatingHolograms().iterator();
            }
            cleanup: {
                while (hologramIterator.hasNext()) {
                    final PacketHologram packetHologram = hologramIterator.next();
                    packetHologram.setRemoved(true);
                    if (guard == null) {
                        break cleanup;
                    }
                }
                // The raw list starts as the extra holograms. With the guard set, those are
                // flagged, the main hologram is flagged, opening is cleared, and the list becomes
                // the crate's locations for the block resend.
                List list = this.finalData.getExtraHolograms();
                if (guard != null) {
                    if (list != null) {
                        list = this.finalData.getExtraHolograms();
                        if (!list.isEmpty()) {
                            list = this.finalData.getExtraHolograms();
                            for (final PacketHologram packetHologram : (List<PacketHologram>) list) {
                                packetHologram.setRemoved(true);
                            }
                        }
                    }
                    this.finalData.getHologram().setRemoved(true);
                    this.finalData.setOpening(false);
                    // The crate is found again through the shared player-data lookup by UUID
                    // rather than through finalData.
                    list = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.handler.player.getUniqueId()).getCrate().getLocations();
                }
                final Player player = this.handler.player;
                // resend the real blocks at every location near the player
                list.forEach((Consumer<Location>)(location -> {
                    final int[] guard2 = PacketReader.getGuard();
                    // Worlds are compared by their toString: n is 1 for the same world and 0
                    // otherwise.
                    int n = (location.getWorld().toString().equals(player.getWorld().toString()) ? 1 : 0);
                    if (guard2 != null) {
                        if (n == 0) {
                            return;
                        }
                        final double distance = location.distance(player.getLocation());
                        // n becomes -1 within 35000 blocks, 0 at exactly 35000 and 1 beyond. A
                        // location 20 blocks away gives -1 and is resent, while a location in
                        // another world has already returned.
                        n = ((distance < 35000.0) ? -1 : ((distance == 35000.0) ? 0 : 1));
                    }
                    if (n <= 0) {
                        // Sends the block's current type and data at that spot, replacing whatever
                        // the client was shown there during the animation.
                        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                }));
            }
            // Cleanup runs four ticks later, after the tasks scheduled for this tick.
            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
        // Runs whether or not the session ended: if RevoltCrates has no key data, the guard is set
        // to a new int array of length four.
        if (RevoltCrates.getKeyData() == null) {
            PacketReader.setGuard(new int[4]);
        }
    }
    
    private static char[] toXorChars(final String string) {
        final char[] chars = string.toCharArray();
        // Only input shorter than two characters is changed here, by an XOR of its first character
        // with 0x1b.
        if (chars.length < 2) {
            final char[] array = chars;
            final int n = 0;
            array[n] ^= '\u001b';
        }
        return chars;
    }
    
    // Removes the position-dependent XOR mask from an embedded string.
    private static String xorDecode(final int key, final char[] chars) {
        // The mask cycles by position modulo 7 through seven constants and is combined with the
        // key; position 8 uses 8 % 7 = 1, so that character is XORed with key ^ 87.
        for (int i = 0, length = chars.length; i < length; ++i) {
            final int mask;
            switch (i % 7) {
                case 0: {
                    mask = 5;
                    break;
                }
                case 1: {
                    mask = 87;
                    break;
                }
                case 2: {
                    mask = 52;
                    break;
                }
                case 3: {
                    mask = 82;
                    break;
                }
                case 4: {
                    mask = 13;
                    break;
                }
                case 5: {
                    mask = 25;
                    break;
                }
                default: {
                    mask = 27;
                    break;
                }
            }
            chars[i] ^= (char)(key ^ mask);
        }
        // Interned so that equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    static {
        final String[] decoded = new String[6];
        int stringsIndex = 0;
        String substring = "";
        int length = "".length();
        int n2 = 6;
        int i = -1;
        int key = 101;
        boolean secondPart = false;
        // each packed string holds length-prefixed chunks, decoded one after another
        while (true) {
            ++i;
            // Each chunk is cut from i + 1 to i + 1 + n2, decoded with the current key, and stored
            // in the next table slot.
            decoded[stringsIndex++] = xorDecode(key, toXorChars(substring.substring(i, i + n2)));
            i += n2;
            // After a chunk, the character at i holds the next chunk's length; the pass ends when
            // i reaches the packed string's length.
            if (i < length) {
                n2 = substring.charAt(i);
                continue;
            }
            // There are two passes: the second resets the cursor, the first chunk length and the
            // key before continuing to fill the same table.
            if (secondPart) {
                break;
            }
            secondPart = true;
            substring = "";
            length = "".length();
            n2 = 20;
            i = -1;
            key = 126;
        }
        strings = decoded;
    }
}
