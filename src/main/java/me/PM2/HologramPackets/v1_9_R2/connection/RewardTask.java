/*
 * Hands a mystery-box opening's stored rewards to the player and, on the last box, finishes the
 * opening. Each run gives every reward in PlayerData as a cleaned copy, then empties the list.
 * When hasOpened has reached possibleBoxesNumber, it also resets the ticks and runs the crate
 * commands as the console with the player's name filled in. It then sends pending notices, flags
 * every hologram as removed, resends the real crate blocks near the player and schedules
 * CleanupTask four ticks later. The text it uses comes from the messages table filled in the
 * static block.
 */
package me.PM2.HologramPackets.v1_9_R2.connection;

import java.util.ArrayList;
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

class RewardTask extends BukkitRunnable {

    final PlayerData finalData;
    final PlayerPacketHandler outer;
    final int hasOpened;
    final int possibleBoxesNumber;

    RewardTask(PlayerPacketHandler outer, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
        this.outer = outer;
        this.finalData = finalData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        for (Reward item : finalData.getRewards()) {
            // Works on a clone of the reward's stack, and two keys from messages are stripped from
            // that copy before it is given.
            ItemStack newRewardItem = item.getSaveableItem().getItemStack().clone();
            NBTItem nbtItem = new NBTItem(newRewardItem);
            nbtItem.removeKey(messages[1]);
            nbtItem.removeKey(messages[0]);
            Player player = outer.player;
            PlayerInventory playerInventory = player.getInventory();
            Player rewardReceiver = player;
            // firstEmpty is -1 only when no slot is free. Otherwise the item goes into the
            // inventory; a full inventory drops it at the player's location.
            if(!(playerInventory.firstEmpty() == -1)) {
                playerInventory = rewardReceiver.getInventory();
                playerInventory.addItem(new ItemStack[]{nbtItem.getItem()});
            } else {
                // Inventory is full, drop the reward at the player's feet
                rewardReceiver = outer.player;
                rewardReceiver.getWorld().dropItem(outer.player.getLocation(), nbtItem.getItem());
            }
        }
        // The list is replaced so the same rewards are not handed out again on a later run for
        // another box.
        finalData.setRewards(new ArrayList<>());
        // The rest only happens once the opened count reaches the number of possible boxes
        if (hasOpened >= possibleBoxesNumber) {
            // Resets the opened count for this player's next opening.
            finalData.setTicks(0);
            for(String command : finalData.getCommands()) {
                try {
                    // Both placeholders become the player's name; replaceAll treats them as
                    // regular expressions. A failing command is printed and the loop goes on to
                    // the next one.
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(messages[2], outer.player.getName()).replaceAll(messages[4], outer.player.getName()));
                }catch(Exception commandException) {
                    System.out.println(messages[5] + command + messages[3]);
                    System.out.println(commandException);
                }
            }

            for (String notice : finalData.getPendingNotices()) {
                Utils.sendMessage(outer.player, notice);
            }
            // Holograms are only flagged as removed here; the extra list is checked for null
            // because it may not exist.
            for (PacketHologram hologram : finalData.getHolograms()) hologram.setRemoved(true);
            for (PacketHologram hologram : finalData.getFloatingHolograms()) hologram.setRemoved(true);
            if (finalData.getExtraHolograms() != null && !finalData.getExtraHolograms().isEmpty()) {
                for (PacketHologram hologram : finalData.getExtraHolograms()) hologram.setRemoved(true);
            }
            finalData.getHologram().setRemoved(true);
            finalData.setOpening(false);
            // The crate is looked up again through the player's current data to get all of its
            // placed locations.
            List<Location> holograms = RevoltCrates.getSharedPlayerDataHandler().
                    findPlayerData(outer.player.getUniqueId()).getCrate().getLocations();
            holograms.forEach(new Consumer<Location>() {
                public void accept(Location location) {
                    // For each crate location in the player's world within 35000 blocks, the real
                    // block type and data are sent to this player only, replacing any fake block
                    // shown there.
                    if (location.getWorld().toString().equals(outer.player.getWorld().toString()) &&
                            location.distance(outer.player.getLocation()) <= 35000)
                        outer.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                }
            });
            // Four ticks later CleanupTask empties the PlayerData that was used above.
            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
        // Runs on every call, not only after the last box: with no key data, PacketReader gets a
        // fresh five-int id array.
        if (RevoltCrates.getKeyData() == null)
            PacketReader.setIds(new int[5]);
    }
    private static final String messages[];
    static {
        // Encoded strings are stored as length-prefixed chunks in two blobs
        final String[] decoded = new String[6];
        int count = 0;
        String blob = "";
        int key = 86;
        int chunkLength = 15;
        int pos = -1;
        boolean secondBlob = false;
        while (true) {
            pos++;
            // Each chunk is decoded with the blob's key; pos then moves past it, and the char
            // found there, if any, gives the next chunk's length.
            decoded[count++] = xorDecode(key, toCharBuffer(blob.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos < blob.length()) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob)
                break;
            secondBlob = true;
            blob = "";
            // The second blob uses its own key and first chunk length; the loop ends after that
            // blob's last chunk, having filled the six entries.
            key = 49;
            chunkLength = 13;
            pos = -1;
        }
        messages = decoded;
    }

    // Turns an encoded literal into a char buffer for decoding.
    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        // A one-char string gets one extra XOR with 0xb before decoding; longer strings are
        // returned as they are.
        if (chars.length < 2) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    // Decodes an encoded string constant with a rotating XOR mask.
    private static String xorDecode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends on the index mod 7, so masks repeat every seven chars; for example,
            // index 8 uses 85, and the char is XORed with key ^ 85.
            switch (i % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Decoded results are interned.
        return new String(chars).intern();
    }
}
