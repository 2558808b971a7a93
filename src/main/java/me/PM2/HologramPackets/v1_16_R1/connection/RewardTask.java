/*
 * Hands out a crate session's rewards and closes the session after the last box. Each stored
 * reward item is cloned, stripped of two NBT keys and added to the inventory, or dropped at the
 * player's feet if no slot is empty. Once hasOpened reaches possibleBoxesNumber, several steps
 * follow. Commands run from the console, notices are sent and every hologram is marked removed.
 * The crate blocks near the player are then resent, and CleanupTask is scheduled four ticks later
 * to reset the data.
 */
package me.PM2.HologramPackets.v1_16_R1.connection;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Shared with CleanupTask, which reaches it through this task.
     */
    final PlayerData finalData;
    /**
     * The tick count captured when the box was clicked, compared with possibleBoxesNumber to find
     * the last box.
     */
    final int hasOpened;
    final int possibleBoxesNumber;
    final PlayerPacketHandler handler;

    RewardTask(PlayerPacketHandler handler, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
        this.handler = handler;
        this.finalData = finalData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        for (Reward reward : finalData.getRewards()) {
            // Cloned so that removing the NBT keys leaves the stored reward item unchanged.
            ItemStack item = reward.getSaveableItem().getItemStack().clone();
            NBTItem nbtItem = new NBTItem(item);
            nbtItem.removeKey(encodedStrings[2]);
            nbtItem.removeKey(encodedStrings[1]);

            PlayerInventory inv = handler.player.getInventory();
            // firstEmpty gives -1 when no slot is empty, and the item is then dropped at the
            // player's location.
            if (inv.firstEmpty() == -1) {
                handler.player.getWorld().dropItem(handler.player.getLocation(), nbtItem.getItem());
            } else inv.addItem(nbtItem.getItem());
        }
        // The list is cleared before the early return, so rewards already given are not handed out
        // again on the next box.
        finalData.setRewards(new ArrayList<>());
        // With 3 boxes, a hasOpened of 1 or 2 returns here, while 3 or more goes on to finish the
        // session.
        if (hasOpened < possibleBoxesNumber) return;
        finalData.setTicks(0);

        for (String command : finalData.getCommands()) {
            try {
                // Commands run as the console with both placeholders replaced by the player's
                // name. replaceAll treats each placeholder as a regular expression.
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                        command.replaceAll(encodedStrings[4], handler.player.getName())
                                .replaceAll(encodedStrings[3], handler.player.getName()));
            } catch (Exception e) {
                // A failing command is logged with its text and the exception, and the loop moves
                // on to the next command.
                System.out.println(encodedStrings[0] + command + encodedStrings[5]);
                System.out.println(e);
            }
        }
        for (String message : finalData.getPendingNotices()) {
            Utils.sendMessage(handler.player, message);
        }

        // Holograms are only flagged as removed here.
        for (PacketHologram packetHologram : finalData.getHolograms()) {
            packetHologram.setRemoved(true);
        }

        for (PacketHologram packetHologram : finalData.getFloatingHolograms()) {
            packetHologram.setRemoved(true);
        }

        // The extra list can be null, so it is checked before the loop.
        if (finalData.getExtraHolograms() != null && !finalData.getExtraHolograms().isEmpty()) {
            for (PacketHologram hologram : finalData.getExtraHolograms()) {
                hologram.setRemoved(true);
            }
        }
        finalData.getHologram().setRemoved(true);
        finalData.setOpening(false);

        // The crate locations come from player data looked up again by UUID, not from finalData.
        List<Location> locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(handler.player.getUniqueId()).getCrate().getLocations();

        Player player = handler.player;
        locations.forEach((location) -> {
            boolean sameWorld = true;
            // Worlds are compared by their toString text.
            if (!location.getWorld().toString().equals(player.getWorld().toString())) sameWorld = false;

            // Only blocks in the player's world and within range are refreshed
            int comparison = 1;
            // Blocks in other worlds keep comparison at 1 and are skipped. A block 20 away gives
            // -1 and is sent, and one exactly 35000 away gives 0 and is also sent.
            if (sameWorld) comparison = Double.compare(location.distance(player.getLocation()), 35000);

            if (comparison <= 0) {
                // Sends the block's current server type and data to this player only.
                player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            }
        });

        // Cleanup waits 4 ticks, about 0.2 seconds at 20 ticks per second.
        new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4);
    }

    /**
     * Filled once at class load, with each entry passed through decodeChars and then decodeString
     * using key 29. Entries 1 and 2 are the NBT keys removed from rewards, 3 and 4 are the name
     * placeholders, and 0 and 5 frame the failed-command log line.
     */
    private static final String[] encodedStrings = new String[] {
            decodeString(29, decodeChars("")),
            decodeString(29, decodeChars("")),
            decodeString(29, decodeChars("")),
            decodeString(29, decodeChars("")),
            decodeString(29, decodeChars("")),
            decodeString(29, decodeChars("")),
    };

    /**
     * Input shorter than two characters has its first character XORed with '|'. Longer input is
     * returned as a new array, unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length < 2) {
            arr[0] ^= '|';
        }
        return arr;
    }

    // XOR-decodes a string constant with a key that depends on the position
    private static String decodeString(int i, char[] arr) {
        int i2 = i;
        for (int i3 = 0; arr.length > i3; i3++) {
            char[] temp;
            temp = arr;
            // The index mod 7 picks the constant, which is combined with the key. Index 9 gives 9
            // % 7 = 2, so that character is XORed with 19 ^ i2.
            switch (i3 % 7) {
                case 0:
                    temp[i3] = (char) (temp[i3] ^ 91 ^ i2);
                    break;
                case 1:
                    temp[i3] = (char) (temp[i3] ^ 75 ^ i2);
                    break;
                case 2:
                    temp[i3] = (char) (temp[i3] ^ 19 ^ i2);
                    break;
                case 3:
                    temp[i3] = (char) (temp[i3] ^ 14 ^ i2);
                    break;
                case 4:
                    temp[i3] = (char) (temp[i3] ^ 110 ^ i2);
                    break;
                case 5:
                    temp[i3] = (char) (temp[i3] ^ 80 ^ i2);
                    break;
                default:
                    temp[i3] = (char) (temp[i3] ^ 124 ^ i2);
                    break;
            }
        }

        // temp and arr are the same array, so arr already holds the result; intern returns the
        // pooled String.
        return new String(arr).intern();
    }
}
