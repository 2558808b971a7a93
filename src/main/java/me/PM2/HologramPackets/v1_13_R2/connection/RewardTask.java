package me.PM2.HologramPackets.v1_13_R2.connection;

import java.util.ArrayList;
import java.util.Iterator;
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

class RewardTask
extends BukkitRunnable {
    final PlayerData finalData;
    final int hasOpened;
    final int possibleBoxesNumber;
    final PlayerPacketHandler outer;
    private static final String[] lookupStrings;

    RewardTask(PlayerPacketHandler outer, PlayerData playerData, int hasOpened, int possibleBoxesNumber) {
        this.outer = outer;
        this.finalData = playerData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        Iterator<Reward> iterator = this.finalData.getRewards().iterator();
        while (iterator.hasNext()) {
            ItemStack itemStack = iterator.next().getSaveableItem().getItemStack().clone();
            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.removeKey(lookupStrings[1]);
            nbtItem.removeKey(lookupStrings[5]);
            PlayerInventory playerInventory = this.outer.player.getInventory();
            if (playerInventory.firstEmpty() == -1) {
                this.outer.player.getWorld().dropItem(this.outer.player.getLocation(), nbtItem.getItem());
            } else {
                this.outer.player.getInventory().addItem(new ItemStack[]{nbtItem.getItem()});
            }
        }
        this.finalData.setRewards(new ArrayList<Reward>());
        // Cleanup only runs once every box of the crate has been opened.
        if (this.hasOpened >= this.possibleBoxesNumber) {
            this.finalData.setTicks(0);
            Iterator<String> commandIterator = this.finalData.getCommands().iterator();
            while (commandIterator.hasNext()) {
                String command = commandIterator.next();
                try {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(lookupStrings[2], this.outer.player.getName()).replaceAll(lookupStrings[0], this.outer.player.getName()));
                }
                catch (Exception exception) {
                    System.out.println(new StringBuilder().append(lookupStrings[4]).append(command).append(lookupStrings[3]).toString());
                    System.out.println(exception);
                }
            }
            Iterator<String> noticeIterator = this.finalData.getPendingNotices().iterator();
            while (noticeIterator.hasNext()) {
                String notice = noticeIterator.next();
                Utils.sendMessage(this.outer.player, notice);
            }
            Iterator<PacketHologram> hologramIterator = this.finalData.getHolograms().iterator();
            while (hologramIterator.hasNext()) {
                hologramIterator.next().setRemoved(true);
            }
            hologramIterator = this.finalData.getFloatingHolograms().iterator();
            while (hologramIterator.hasNext()) {
                hologramIterator.next().setRemoved(true);
            }
            List<PacketHologram> extraHolograms = this.finalData.getExtraHolograms();
            if (extraHolograms != null && !extraHolograms.isEmpty()) {
                hologramIterator = this.finalData.getExtraHolograms().iterator();
                while (hologramIterator.hasNext()) {
                    hologramIterator.next().setRemoved(true);
                }
            }
            this.finalData.getHologram().setRemoved(true);
            this.finalData.setOpening(false);
            List<Location> locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.outer.player.getUniqueId()).getCrate().getLocations();
            Player player = this.outer.player;
            locations.forEach(location -> {
                if (!location.getWorld().toString().equals(player.getWorld().toString())) {
                    return;
                }
                if (location.distance(player.getLocation()) <= 35000.0) {
                    player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                }
            });
            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
        if (RevoltCrates.getKeyData() == null) {
            PacketReader.setGuard(new int[5]);
        }
    }

    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decryptString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 100;
                    break;
                }
                case 1: {
                    mask = 109;
                    break;
                }
                case 2: {
                    mask = 44;
                    break;
                }
                case 3: {
                    mask = 5;
                    break;
                }
                case 4: {
                    mask = 69;
                    break;
                }
                case 5: {
                    mask = 111;
                    break;
                }
                default: {
                    mask = 101;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // Decodes the packed string table into lookupStrings.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        decode: while (true) {
            int key = 113;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = RewardTask.decryptString(key, RewardTask.xorChars(chunk));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                    } else {
                        lookupStrings = decoded;
                        break decode;
                    }
                } else {
                    decoded[count++] = value;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        continue decode;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0006';
                    position = -1;
                }
                key = 81;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }
}
