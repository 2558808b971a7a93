package me.PM2.HologramPackets.v1_11_R1.connection;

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

class RewardTask
extends BukkitRunnable {
    private static final String[] messages;
    final PlayerData finalData;
    final int hasOpened;
    final int possibleBoxesNumber;
    final PlayerPacketHandler outer;

    static {
        // two packed strings of length-prefixed segments, each part decoded with its own key
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = 'b';
        int index = -1;
        int key = 84;
        boolean lastPart = false;
        while (true) {
            index++;
            String segment = packed.substring(index, index + segmentLength);
            decoded[count++] = decodeString(key, toXorChars(segment));
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0006';
            index = -1;
            key = 96;
            lastPart = true;
        }
        messages = decoded;
    }

    RewardTask(PlayerPacketHandler outer, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
        this.outer = outer;
        this.finalData = finalData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        int[] flags = PacketReader.getBuffer();
        deliver: {
            Iterator rewards = this.finalData.getRewards().iterator();
            while (rewards.hasNext()) {
                ItemStack stack = ((Reward) rewards.next()).getSaveableItem().getItemStack().clone();
                NBTItem item = new NBTItem(stack);
                item.removeKey(messages[5]);
                item.removeKey(messages[1]);
                PlayerInventory inventory = this.outer.player.getInventory();
                if (flags != null && inventory.firstEmpty() == -1) {
                    // inventory is full, drop the reward at the player's feet
                    this.outer.player.getWorld().dropItem(this.outer.player.getLocation(), item.getItem());
                } else {
                    inventory.addItem(new ItemStack[]{item.getItem()});
                }
                if (flags == null) {
                    break;
                }
            }
            this.finalData.setRewards(new ArrayList<>());
            if (flags != null) {
                // more boxes are still to be opened
                if (this.hasOpened < this.possibleBoxesNumber) {
                    break deliver;
                }
                this.finalData.setTicks(0);
            }

            Iterator lines = this.finalData.getCommands().iterator();
            boolean commandsFinished = true;
            while (lines.hasNext()) {
                String command = (String) lines.next();
                try {
                    Server server = Bukkit.getServer();
                    ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                    server.dispatchCommand(consoleSender, command.replaceAll(messages[3], this.outer.player.getName()).replaceAll(messages[2], this.outer.player.getName()));
                } catch (Exception e) {
                    System.out.println(messages[4] + command + messages[0]);
                    System.out.println(e);
                    if (flags == null) {
                        break;
                    }
                    continue;
                }
                if (flags == null) {
                    commandsFinished = false;
                    break;
                }
            }
            if (commandsFinished) {
                lines = this.finalData.getPendingNotices().iterator();
            }
            while (lines.hasNext()) {
                Utils.sendMessage(this.outer.player, (String) lines.next());
                if (flags == null) {
                    break deliver;
                }
            }

            Iterator holograms = this.finalData.getHolograms().iterator();
            boolean hologramsFinished = true;
            while (holograms.hasNext()) {
                ((PacketHologram) holograms.next()).setRemoved(true);
                if (flags == null) {
                    hologramsFinished = false;
                    break;
                }
            }
            if (hologramsFinished) {
                holograms = this.finalData.getFloatingHolograms().iterator();
            }
            boolean restoreBlocks = true;
            while (holograms.hasNext()) {
                ((PacketHologram) holograms.next()).setRemoved(true);
                if (flags == null) {
                    restoreBlocks = false;
                    break;
                }
            }
            if (restoreBlocks) {
                List list = this.finalData.getExtraHolograms();
                if (flags != null) {
                    if (list != null && !list.isEmpty()) {
                        list = this.finalData.getExtraHolograms();
                        for (PacketHologram hologram : (List<PacketHologram>) list) {
                            hologram.setRemoved(true);
                        }
                    }
                    this.finalData.getHologram().setRemoved(true);
                    this.finalData.setOpening(false);
                    list = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.outer.player.getUniqueId()).getCrate().getLocations();
                }
                Player player = this.outer.player;
                // resend the real blocks at locations near the player
                list.forEach((Consumer<Location>) location -> {
                    int[] currentFlags = PacketReader.getBuffer();
                    int comparison = location.getWorld().toString().equals(player.getWorld().toString()) ? 1 : 0;
                    if (currentFlags != null) {
                        if (comparison == 0) {
                            return;
                        }
                        double distance = location.distance(player.getLocation());
                        comparison = distance < 35000.0 ? -1 : distance == 35000.0 ? 0 : 1;
                    }
                    if (comparison <= 0) {
                        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                });
            }
            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
        if (RevoltCrates.getKeyData() == null) {
            PacketReader.setBuffer(new int[3]);
        }
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 113);
        }
        return chars;
    }

    private static String decodeString(int i, char[] chars) {
        int j = 0;
        while (true) {
            int n = chars.length;
            if (n <= j) {
                String string = new String(chars);
                return string.intern();
            }
            char c = chars[j];
            n = switch (j % 7) {
                case 0 -> 83;
                case 1 -> 6;
                case 2 -> 120;
                case 3 -> 44;
                case 4 -> 77;
                case 5 -> 29;
                default -> 113;
            };
            chars[j] = (char)(c ^ i ^ n);
            ++j;
        }
    }
}
