package me.PM2.HologramPackets.v1_9_R1.connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable
{
    private static final String[] decodedStrings;
    final PlayerPacketHandler handler;
    final PlayerData finalData;
    final int hasOpened;
    final int possibleBoxesNumber;

    @Override
    public void run() {
        // Outside the normal state only part of the hand-out runs.
        final int stateCode = PacketReader.getStateCode();
        for (final Reward reward : this.finalData.getRewards()) {
            final ItemStack clone = reward.getSaveableItem().getItemStack().clone();
            final NBTItem nbtItem = new NBTItem(clone);
            nbtItem.removeKey(RewardTask.decodedStrings[1]);
            nbtItem.removeKey(RewardTask.decodedStrings[0]);
            if (stateCode == 0) {
                this.handler.player.getInventory().addItem(new ItemStack[] { nbtItem.getItem() });
                break;
            }
            if (this.handler.player.getInventory().firstEmpty() == -1) {
                this.handler.player.getWorld().dropItem(this.handler.player.getLocation(), nbtItem.getItem());
            }
            else {
                this.handler.player.getInventory().addItem(new ItemStack[] { nbtItem.getItem() });
            }
        }
        this.finalData.setRewards(new ArrayList());
        if (stateCode == 0 || this.hasOpened >= this.possibleBoxesNumber) {
            if (stateCode != 0) {
                this.finalData.setTicks(0);
            }
            for (final String s : this.finalData.getCommands()) {
                try {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll(RewardTask.decodedStrings[4], this.handler.player.getName()).replaceAll(RewardTask.decodedStrings[3], this.handler.player.getName()));
                }
                catch (Exception ex) {
                    System.out.println(RewardTask.decodedStrings[5] + s + RewardTask.decodedStrings[2]);
                    System.out.println(ex);
                }
                if (stateCode == 0) {
                    break;
                }
            }
            final Iterator<String> notices = this.finalData.getPendingNotices().iterator();
            while (notices.hasNext()) {
                Utils.sendMessage(this.handler.player, notices.next());
                if (stateCode == 0) {
                    return;
                }
            }
            final Iterator<PacketHologram> holograms = this.finalData.getHolograms().iterator();
            boolean stoppedEarly = false;
            while (holograms.hasNext()) {
                holograms.next().setRemoved(true);
                if (stateCode == 0) {
                    stoppedEarly = true;
                    break;
                }
            }
            // After an early stop the remaining holograms are walked instead of the floating ones.
            final Iterator<PacketHologram> floatingHolograms = stoppedEarly ? holograms : this.finalData.getFloatingHolograms().iterator();
            while (floatingHolograms.hasNext()) {
                floatingHolograms.next().setRemoved(true);
                if (stateCode == 0) {
                    new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
                    return;
                }
            }
            if (stateCode != 0) {
                if (this.finalData.getExtraHolograms() == null || this.finalData.getExtraHolograms().isEmpty()) {
                    this.finalData.getHologram().setRemoved(true);
                    this.finalData.setOpening(false);
                }
                final Iterator<PacketHologram> extraHolograms = this.finalData.getExtraHolograms().iterator();
                while (extraHolograms.hasNext()) {
                    extraHolograms.next().setRemoved(true);
                }
            }
            RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.handler.player.getUniqueId()).getCrate().getLocations().forEach((Consumer<Location>) location -> {
                final boolean sameWorld = location.getWorld().toString().equals(this.handler.player.getWorld().toString());
                if (PacketReader.getStateCode() == 0) {
                    if (!sameWorld) {
                        this.handler.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                    return;
                }
                if (!sameWorld) {
                    return;
                }
                else if (location.distance(this.handler.player.getLocation()) <= 35000.0) {
                    this.handler.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                }
            });
            new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
    }

    RewardTask(final PlayerPacketHandler handler, final PlayerData finalData, final int hasOpened, final int possibleBoxesNumber) {
        this.handler = handler;
        this.finalData = finalData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    // Decodes an encoded string constant.
    private static String decodeString(final int n, final char[] array) {
        final int length = array.length;
        final char[] chars = array;
        final int key = n;
        int index = 0;
        while (length > index) {
            chars[index] ^= key ^ ((index % 7 == 0) ? 85 : ((index % 7 == 1) ? 26 : ((index % 7 == 2) ? 110 : ((index % 7 == 3) ? 112 : ((index % 7 == 4) ? 121 : ((index % 7 == 5) ? 105 : 103))))));
            ++index;
        }
        return new String(chars).intern();
    }

    static {
        final String[] strings = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000f';
        int index = -1;
        outer:
        while (true) {
            int key = 96;
            ++index;
            String chunk = encoded.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                final String decoded = decodeString(key, toXorChars(chunk));
                switch (pass) {
                    case 0:
                        strings[count++] = decoded;
                        if ((index += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((index += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u000f';
                        index = -1;
                        break;
                }
                key = 113;
                ++index;
                chunk = encoded.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x67;
        }
        return charArray;
    }

}
