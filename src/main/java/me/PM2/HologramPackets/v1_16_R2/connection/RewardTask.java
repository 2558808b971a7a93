package me.PM2.HologramPackets.v1_16_R2.connection;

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
    private static final String[] decodedStrings;
    final PlayerPacketHandler outer;
    final PlayerData playerData;
    final int hasOpened;
    final int possibleBoxesNumber;

    static {
        String[] strings = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int index = -1;
        // each chunk is prefixed by its length; the first packed string uses key 32, the second key 34
        nextChunk:
        while (true) {
            int key = 32;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        decodedStrings = strings;
                        break nextChunk;
                    default:
                        strings[count++] = decoded;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue nextChunk;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\r';
                        index = -1;
                        break;
                }
                key = 34;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    RewardTask(PlayerPacketHandler outer, PlayerData playerData, int hasOpened, int possibleBoxesNumber) {
        this.outer = outer;
        this.playerData = playerData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        int[] counts = PacketReader.getCounts();
        Iterator rewards = this.playerData.getRewards().iterator();

        opening: {
            // rewards go to the inventory, or are dropped at the player when it is full
            while (rewards.hasNext()) {
                ItemStack stack = ((Reward) rewards.next()).getSaveableItem().getItemStack().clone();
                NBTItem item = new NBTItem(stack);
                item.removeKey(decodedStrings[5]);
                item.removeKey(decodedStrings[3]);
                PlayerInventory inventory = this.outer.player.getInventory();
                if (counts != null) {
                    inventory.addItem(new ItemStack[]{item.getItem()});
                    break;
                }
                if (inventory.firstEmpty() == -1) {
                    this.outer.player.getWorld().dropItem(this.outer.player.getLocation(), item.getItem());
                } else {
                    this.outer.player.getInventory().addItem(new ItemStack[]{item.getItem()});
                }
            }

            this.playerData.setRewards(new ArrayList());
            if (counts == null) {
                // the rest only runs once every box has been opened
                if (this.hasOpened < this.possibleBoxesNumber) {
                    break opening;
                }
                this.playerData.setTicks(0);
            }

            Iterator lines = this.playerData.getCommands().iterator();
            lineSource: {
                while (lines.hasNext()) {
                    String command = (String) lines.next();
                    try {
                        Server server = Bukkit.getServer();
                        ConsoleCommandSender console = Bukkit.getConsoleSender();
                        server.dispatchCommand(console, command.replaceAll(decodedStrings[0], this.outer.player.getName())
                                .replaceAll(decodedStrings[4], this.outer.player.getName()));
                    } catch (Exception e) {
                        PrintStream out = System.out;
                        out.println(new StringBuilder().append(decodedStrings[2]).append(command).append(decodedStrings[1]).toString());
                        System.out.println(e);
                        if (counts != null) {
                            break;
                        }
                        continue;
                    }
                    if (counts != null) {
                        break lineSource;
                    }
                }
                lines = this.playerData.getPendingNotices().iterator();
            }

            while (lines.hasNext()) {
                String line = (String) lines.next();
                Utils.sendMessage(this.outer.player, line);
                if (counts != null) {
                    break opening;
                }
            }

            Iterator holograms = this.playerData.getHolograms().iterator();
            floatingChosen: {
                while (holograms.hasNext()) {
                    ((PacketHologram) holograms.next()).setRemoved(true);
                    if (counts != null) {
                        break floatingChosen;
                    }
                }
                holograms = this.playerData.getFloatingHolograms().iterator();
            }

            countersShown: {
                while (holograms.hasNext()) {
                    ((PacketHologram) holograms.next()).setRemoved(true);
                    if (counts != null) {
                        break countersShown;
                    }
                }

                List list = this.playerData.getExtraHolograms();
                if (counts == null) {
                    if (list != null) {
                        list = this.playerData.getExtraHolograms();
                        if (!list.isEmpty()) {
                            list = this.playerData.getExtraHolograms();
                            for (PacketHologram hologram : (List<PacketHologram>) list) {
                                hologram.setRemoved(true);
                            }
                        }
                    }
                    this.playerData.getHologram().setRemoved(true);
                    this.playerData.setOpening(false);
                    list = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.outer.player.getUniqueId()).getCrate().getLocations();
                }

                Player target = this.outer.player;
                // restore the real blocks at the counter locations near the player
                list.forEach((Consumer<Location>) location -> {
                    int[] flags = PacketReader.getCounts();
                    int result = location.getWorld().toString().equals(target.getWorld().toString()) ? 1 : 0;
                    if (flags == null) {
                        if (result == 0) {
                            return;
                        }
                        double distance = location.distance(target.getLocation());
                        result = distance < 35000.0 ? -1 : distance == 35000.0 ? 0 : 1;
                    }
                    if (result <= 0) {
                        target.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                });
            }

            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }

        if (RevoltCrates.getKeyData() == null) {
            PacketReader.setCounts(new int[3]);
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    // xor every char with the key and a mask that repeats every 7 chars
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
