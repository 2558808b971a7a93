package me.PM2.HologramPackets.v1_17_R1.connection;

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
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {

        private static final String[] STRINGS;

        // Decodes the obfuscated string table
        static {
            String[] decoded = new String[6];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\r';
            int index = -1;
            outer:
            while (true) {
                int key = 116;
                index++;
                String chunk = packed.substring(index, index + chunkLength);
                int pass = -1;
                while (true) {
                    String value = decodeString(key, prepareChars(chunk));
                    switch (pass) {
                        case 0:
                            decoded[count++] = value;
                            if ((index += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(index);
                                break;
                            }
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((index += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(index);
                                continue outer;
                            }
                            packed = "";
                            packedLength = "".length();
                            chunkLength = '\u000f';
                            index = -1;
                            break;
                    }
                    key = 73;
                    index++;
                    chunk = packed.substring(index, index + chunkLength);
                    pass = 0;
                }
            }
            STRINGS = decoded;
        }

        private final Player player;
        private final int hasOpened;
        private final int possibleBoxes;
        private final PlayerData data;

        RewardTask(Player player, PlayerData data, int hasOpened, int possible) {
            
            this.player = player;
            this.data = data;
            this.hasOpened = hasOpened;
            this.possibleBoxes = possible;
        }

        @Override
        public void run() {
        	
        	int[] newSlots = PacketReader.getSlots();
        	
            for (Reward reward : data.getRewards()) {

                ItemStack rewardItem = reward.getSaveableItem().getItemStack().clone();
                NBTItem nbti = new NBTItem(rewardItem);
                nbti.removeKey(STRINGS[3]);
                nbti.removeKey(STRINGS[4]);

                    int slot = player.getInventory().firstEmpty();

                    if (slot == -1) {

                        player.getWorld().dropItem(player.getLocation(), nbti.getItem());

                    } else {

                        player.getInventory().addItem(nbti.getItem());

                    }
                
            }

            data.setRewards(new ArrayList());
            
            if (newSlots != null) {
            	if (hasOpened < possibleBoxes) {
            		if (RevoltCrates.getKeyData() == null) {
            			PacketReader.setSlots(new int[3]);
            		}
            		return;
            	}
            	data.setTicks(0);
            }

            for (String command : data.getCommands()) {
                try {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command
                   .replaceAll(STRINGS[1], player.getName())
                   .replaceAll(STRINGS[0], player.getName()));

                } catch (Exception ex) {
                    System.out.println(STRINGS[5] + command + STRINGS[2]);
                    System.out.println(ex);
                }
            }

            for (String msg : data.getPendingNotices()) {
                Utils.sendMessage(player, msg);
            }

            for (PacketHologram hologram : data.getHolograms()) {
                hologram.setRemoved(true);
            }
            for (PacketHologram hologram : data.getFloatingHolograms()) {
                hologram.setRemoved(true);
            }

            if (data.getExtraHolograms() != null && !data.getExtraHolograms().isEmpty()) {
                for (PacketHologram hologram : data.getExtraHolograms()) {

                    hologram.setRemoved(true);
                }
            }
            data.getHologram().setRemoved(true);
            data.setOpening(false);

            List<Location> locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(player.getUniqueId()).getCrate().getLocations();

            locations.forEach(
(location) -> {
                if (!location.getWorld().toString().equals(player.getWorld().toString())) {
                    return;
                }

                if (location.distance(player.getLocation()) <= 35000.0) {

                    player.sendBlockChange(location,
                       location.getBlock().getType(),         //Material
                       location.getBlock().getData());        //Data byte
                }
            });

            // clean up the opening state 4 ticks later
            new CleanupTask(data).runTaskLater(RevoltCrates.getInstance(), 4L);
        	
        	if (RevoltCrates.getKeyData() == null) {
            	PacketReader.setSlots(new int[3]);
            }
        }

        private static String decodeString(final int n, final char[] array) {
            for (int length = array.length, i = 0; i < length; ++i) {
                final char[] array2 = array;
                final int n2 = i;
                final char c = array2[n2];
                final int n3 = n;
                int n4 = 0;
                switch (i % 7) {
                    case 0: {
                        n4 = 85;
                        break;
                    }
                    case 1: {
                        n4 = 20;
                        break;
                    }
                    case 2: {
                        n4 = 31;
                        break;
                    }
                    case 3: {
                        n4 = 30;
                        break;
                    }
                    case 4: {
                        n4 = 83;
                        break;
                    }
                    case 5: {
                        n4 = 55;
                        break;
                    }
                    default: {
                        n4 = 28;
                        break;
                    }
                }
                array2[n2] = (char)(c ^ (n3 ^ n4));
            }
            return new String(array).intern();
        }

        private static char[] prepareChars(final String s) {
            final char[] charArray = s.toCharArray();
            if (charArray.length < 2) {
                final char[] array = charArray;
                array[0] = (char)(array[0] ^ 0x1c);
            }
            return charArray;
        }
}
