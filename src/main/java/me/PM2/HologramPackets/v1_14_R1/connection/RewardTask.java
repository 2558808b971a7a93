package me.PM2.HologramPackets.v1_14_R1.connection;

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
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Hands out the rewards of an opened box. After the last box it runs the commands, sends the
 * notices, removes the holograms, re-sends the crate blocks and schedules CleanupTask.
 */
class RewardTask extends BukkitRunnable {
    final PlayerData finalData;
    final int hasOpened;
    final int possibleBoxesNumber;
    final PlayerPacketHandler outer;
    private static final String[] STRINGS;

    // Unpacks the encoded strings, stored as length-prefixed chunks in two parts with different keys
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0014';
        int index = -1;
        int key = 39;
        boolean secondPart = false;
        while (true) {
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            decoded[count++] = decodeString(key, toXorChars(chunk));
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\r';
            index = -1;
            key = 65;
        }
        STRINGS = decoded;
    }

    @Override
    public void run() {
        // Read once. Every branch below depends on whether these flags are null.
        int[] flags = PacketReader.getFlags();
        body:
        {
            Iterator<Reward> rewards = this.finalData.getRewards().iterator();
            while (rewards.hasNext()) {
                // The stack is cloned, so removing the two keys leaves the stored reward item
                // untouched.
                NBTItem item = new NBTItem(rewards.next().getSaveableItem().getItemStack().clone());
                item.removeKey(STRINGS[0]);
                item.removeKey(STRINGS[3]);
                PlayerInventory inventory = this.outer.player.getInventory();
                // With flags null and no empty slot (firstEmpty -1), the item is dropped at the
                // player's location.
                if (flags == null && inventory.firstEmpty() == -1) {
                    this.outer.player.getWorld().dropItem(this.outer.player.getLocation(), item.getItem());
                } else {
                    inventory.addItem(new ItemStack[]{item.getItem()});
                }
                if (flags != null) {
                    break;
                }
            }
            // The list is emptied after handing out, so the same rewards are not given again.
            this.finalData.setRewards(new ArrayList());
            if (flags == null) {
                // With flags null, the finishing steps run only once hasOpened reaches
                // possibleBoxesNumber, e.g. 3 of 3 boxes. Before that, only the key-data check
                // runs.
                if (this.hasOpened < this.possibleBoxesNumber) {
                    break body;
                }
                // Ticks go back to 0 for the next opening.
                this.finalData.setTicks(0);
            }

            Iterator<String> lines = this.finalData.getCommands().iterator();
            boolean readNotices = true;
            while (lines.hasNext()) {
                String command = lines.next();
                try {
                    // replaceAll takes its first argument as a regular expression. Both
                    // placeholders become the player's name.
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(STRINGS[5], this.outer.player.getName()).replaceAll(STRINGS[4], this.outer.player.getName()));
                } catch (Exception e) {
                    PrintStream printStream = System.out;
                    StringBuilder sb = new StringBuilder();
                    printStream.println(sb.append(STRINGS[1]).append(command).append(STRINGS[2]).toString());
                    System.out.println(e);
                    if (flags != null) {
                        break;
                    }
                    continue;
                }
                if (flags != null) {
                    // the message loop below then continues on the command iterator
                    readNotices = false;
                    break;
                }
            }
            if (readNotices) {
                lines = this.finalData.getPendingNotices().iterator();
            }
            while (lines.hasNext()) {
                Utils.sendMessage(this.outer.player, lines.next());
                if (flags != null) {
                    break body;
                }
            }

            Iterator<PacketHologram> holograms = this.finalData.getHolograms().iterator();
            boolean readFloating = true;
            while (holograms.hasNext()) {
                holograms.next().setRemoved(true);
                if (flags != null) {
                    readFloating = false;
                    break;
                }
            }
            if (readFloating) {
                holograms = this.finalData.getFloatingHolograms().iterator();
            }
            schedule:
            {
                while (holograms.hasNext()) {
                    holograms.next().setRemoved(true);
                    if (flags != null) {
                        break schedule;
                    }
                }
                List locations;
                if (flags != null) {
                    locations = this.finalData.getExtraHolograms();
                } else {
                    List extraHolograms = this.finalData.getExtraHolograms();
                    if (extraHolograms != null && !extraHolograms.isEmpty()) {
                        for (PacketHologram hologram : (List<PacketHologram>) extraHolograms) {
                            hologram.setRemoved(true);
                        }
                    }
                    this.finalData.getHologram().setRemoved(true);
                    this.finalData.setOpening(false);
                    locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.outer.player.getUniqueId()).getCrate().getLocations();
                }
                Player player = this.outer.player;
                // With flags null, the crate blocks are re-sent only to a player in the same world
                // and within 35000 blocks.
                locations.forEach((Consumer<Location>) location -> {
                    int[] currentFlags = PacketReader.getFlags();
                    boolean sameWorld = location.getWorld().toString().equals(player.getWorld().toString());
                    boolean send;
                    if (currentFlags != null) {
                        send = !sameWorld;
                    } else {
                        // The world is compared first because Location.distance throws for
                        // locations in different worlds.
                        send = sameWorld && location.distance(player.getLocation()) <= 35000.0;
                    }
                    if (send) {
                        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                });
            }
            // Cleanup runs 4 ticks after this task.
            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
        // Runs on every pass, whether or not the last box was opened.
        if (RevoltCrates.getKeyData() == null) {
            PacketReader.setFlags(new int[3]);
        }
    }

    RewardTask(PlayerPacketHandler outer, PlayerData playerData, int hasOpened, int possibleBoxesNumber) {
        this.outer = outer;
        this.finalData = playerData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A one-character chunk gets an extra fixed XOR before the rotating mask.
            chars[0] ^= 0x40;
        }
        return chars;
    }

    // XOR-decodes the characters with the key and a 7-step rotating mask
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
