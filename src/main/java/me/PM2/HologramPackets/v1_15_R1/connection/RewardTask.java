package me.PM2.HologramPackets.v1_15_R1.connection;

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

class RewardTask extends BukkitRunnable {
    final PlayerData finalData;
    final int hasOpened;
    final int possibleBoxesNumber;
    final PlayerPacketHandler parent;

    @Override
    public void run() {

        boolean disabled = PacketReader.isDisabled();
        Iterator iterator = this.finalData.getRewards().iterator();

        while(iterator.hasNext()) {
            Reward reward = (Reward)iterator.next();
            ItemStack item = reward.getSaveableItem().getItemStack().clone();
            NBTItem nbtItem = new NBTItem(item);
            nbtItem.removeKey(lookupStrings[0]);
            nbtItem.removeKey(lookupStrings[2]);
            PlayerInventory inventory = this.parent.player.getInventory();
            if (disabled) {
                inventory.addItem(new ItemStack[]{nbtItem.getItem()});
                break;
            }
            if (inventory.firstEmpty() != -1) {
                this.parent.player.getInventory().addItem(new ItemStack[]{nbtItem.getItem()});
            } else {
                this.parent.player.getWorld().dropItem(this.parent.player.getLocation(), nbtItem.getItem());
            }
        }

        this.finalData.setRewards(new ArrayList());
        if (!disabled) {
            if (this.hasOpened < this.possibleBoxesNumber) {
                return;
            }
            this.finalData.setTicks(0);
        }

        iterator = this.finalData.getCommands().iterator();

        while(iterator.hasNext()) {
            String message = (String)iterator.next();

            try {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), message.replaceAll(lookupStrings[5], this.parent.player.getName()).replaceAll(lookupStrings[1], this.parent.player.getName()));
            } catch (Exception e) {
                System.out.println(lookupStrings[4] + message + lookupStrings[3]);
                System.out.println(e);
            }
        }

        iterator = this.finalData.getPendingNotices().iterator();

        while(iterator.hasNext()) {
            String notice = (String)iterator.next();
            Utils.sendMessage(this.parent.player, notice);
        }

        iterator = this.finalData.getHolograms().iterator();

        PacketHologram hologram;
        while(iterator.hasNext()) {
            hologram = (PacketHologram)iterator.next();
            hologram.setRemoved(true);
        }

        iterator = this.finalData.getFloatingHolograms().iterator();

        while(iterator.hasNext()) {
            hologram = (PacketHologram)iterator.next();
            hologram.setRemoved(true);
        }

        List extraHolograms = this.finalData.getExtraHolograms();
        if (extraHolograms != null) {
            extraHolograms = this.finalData.getExtraHolograms();
            if (!extraHolograms.isEmpty()) {
                extraHolograms = this.finalData.getExtraHolograms();
                iterator = extraHolograms.iterator();

                while(iterator.hasNext()) {
                    hologram = (PacketHologram)iterator.next();
                    hologram.setRemoved(true);
                }
            }
        }

        this.finalData.getHologram().setRemoved(true);
        this.finalData.setOpening(false);
        List<Location> locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.parent.player.getUniqueId()).getCrate().getLocations();

        Player player = this.parent.player;
        locations.forEach((location) -> {
            boolean disabled1 = PacketReader.isDisabled();
            boolean sameWorld = location.getWorld().toString().equals(player.getWorld().toString());
            boolean send;
            if (disabled1) {
                send = !sameWorld;
            } else {
                if (!sameWorld) {
                    return;
                }
                send = location.distance(player.getLocation()) <= 35000.0D;
            }

            if (send) {
                player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            }
        });
        new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
    }

    // Single-character inputs get an extra XOR before decoding.
    private static char[] xorChars(String input) {
        char[] c = input.toCharArray();
        int ze = input.length() > 1?2:1;
        switch(ze) {
            case 1:
                c[0] = (char)(c[0] ^ 63);
            default:
                return c;
        }
    }

    // XORs every character in place with the key and a seven-entry table.
	private static String decodeString(int ke, char[] cs) {
        char[] chars = cs;
        for (int i = 0; i < chars.length; i++) {
            switch(i % 7) {
                case 0:
                    chars[i] = (char) (cs[i] ^ (ke ^ 95));
                    break;
                case 1:
                    chars[i] = (char) (cs[i] ^ (ke ^ 89));
                    break;
                case 2:
                    chars[i] = (char) (cs[i] ^ (ke ^ 44));
                    break;
                case 4:
                    chars[i] = (char) (cs[i] ^ (ke ^ 2));
                    break;
                case 3:
                    chars[i] = (char) (cs[i] ^ (ke ^ 59));
                    break;
                case 5:
                    chars[i] = (char) (cs[i] ^ (ke ^ 127));
                    break;
                case 6:
                    chars[i] = (char) (cs[i] ^ (ke ^ 63));
                    break;
            }
        }

        return new String(chars).intern();
    }

    RewardTask(PlayerPacketHandler parent, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
        this.parent = parent;
        this.finalData = finalData;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    private static final String[] lookupStrings;

    static {
        // Splits two packed pools into length-prefixed parts and decodes each part.
        String[] ss = new String[6];
        int i = 0;
        String s = "";
        int l = "".length();
        char c = '\u0014';
        int u = -1;
        outer:
        while (true) {
            int key = 22;
            u++;
            String part = s.substring(u, u + c);
            int pass = -1;
            while (true) {
                String decoded = decodeString(key, xorChars(part));
                switch(pass) {
                    case 0:
                        ss[i++] = decoded;
                        if ((u += c) < l) {
                            c = s.charAt(u);
                            break;
                        }
                        break outer;
                    default:
                        ss[i++] = decoded;
                        if ((u += c) < l) {
                            c = s.charAt(u);
                            continue outer;
                        }
                        s = "";
                        l = "".length();
                        c = '\u0006';
                        u = -1;
                        break;
                }
                key = 19;
                u++;
                part = s.substring(u, u + c);
                pass = 0;
            }
        }
        lookupStrings = ss;
    }
}
