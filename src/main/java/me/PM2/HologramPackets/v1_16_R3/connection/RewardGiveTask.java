/*
 * Delivers a player's crate rewards and, once every box of the crate has been opened, finishes the
 * opening. Each run hands out and empties the pending rewards. When hasOpened has reached
 * possibleBoxesNumber, it also runs the stored console commands, sends notices and marks every
 * hologram removed. It then resends the real crate blocks and schedules FollowUpTask four ticks
 * later to clear the rest of the PlayerData. Strings for NBT keys, placeholders and log text come
 * from a table decoded once in the static initializer.
 */
package me.PM2.HologramPackets.v1_16_R3.connection;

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

class RewardGiveTask extends BukkitRunnable {
   final PlayerData finalData;
   final int hasOpened;
   final int possibleBoxesNumber;
   final PlayerPacketHandler outer;

   /**
    * Six entries. Entries 0 and 3 wrap a failed command in the log line, 1 and 2 are NBT keys
    * stripped from reward items, and 4 and 5 are regex patterns replaced by the player's name.
    */
   private static final String[] messages;

   RewardGiveTask(PlayerPacketHandler outer, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
      this.outer = outer;
      this.finalData = finalData;
      this.hasOpened = hasOpened;
      this.possibleBoxesNumber = possibleBoxesNumber;
   }

   public void run() {
      // Hand out every pending reward; drop it at the player's feet when the inventory is full
      Iterator rewards = this.finalData.getRewards().iterator();
      while (rewards.hasNext()) {
         // Working on a clone keeps the key removal off the stack held by the reward.
         ItemStack stack = ((Reward) rewards.next()).getSaveableItem().getItemStack().clone();
         NBTItem item = new NBTItem(stack);
         item.removeKey(messages[1]);
         item.removeKey(messages[2]);
         PlayerInventory inventory = this.outer.player.getInventory();
         // Full means no empty slot. With firstEmpty() at -1, the item is dropped at the player's
         // location even if it could merge into an existing stack.
         if (inventory.firstEmpty() == -1) {
            this.outer.player.getWorld().dropItem(this.outer.player.getLocation(), item.getItem());
         } else {
            inventory.addItem(new ItemStack[]{item.getItem()});
         }
      }

      // Rewards are replaced with a fresh list, so the next run starts with nothing to give.
      this.finalData.setRewards(new ArrayList());
      // Example: with possibleBoxesNumber 3, the runs at hasOpened 1 and 2 only give rewards, and
      // the run at 3 also finishes the opening.
      if (this.hasOpened >= this.possibleBoxesNumber) {
         this.finalData.setTicks(0);

         Iterator commands = this.finalData.getCommands().iterator();
         while (commands.hasNext()) {
            String command = (String) commands.next();
            try {
               Server server = Bukkit.getServer();
               ConsoleCommandSender console = Bukkit.getConsoleSender();
               // Each command runs as the console sender. replaceAll treats messages[4] and
               // messages[5] as regular expressions, not literal text.
               server.dispatchCommand(console, command.replaceAll(messages[4], this.outer.player.getName())
                     .replaceAll(messages[5], this.outer.player.getName()));
            } catch (Exception exception) {
               System.out.println(messages[0] + command + messages[3]);
               System.out.println(exception);
            }
         }

         Iterator lines = this.finalData.getPendingNotices().iterator();
         while (lines.hasNext()) {
            Utils.sendMessage(this.outer.player, (String) lines.next());
         }

         Iterator holograms = this.finalData.getFloatingHolograms().iterator();
         while (holograms.hasNext()) {
            ((PacketHologram) holograms.next()).setRemoved(true);
         }

         holograms = this.finalData.getExtraHolograms().iterator();
         while (holograms.hasNext()) {
            ((PacketHologram) holograms.next()).setRemoved(true);
         }

         List rewardHolograms = this.finalData.getHolograms();
         if (rewardHolograms != null && !rewardHolograms.isEmpty()) {
            for (PacketHologram hologram : (List<PacketHologram>) this.finalData.getHolograms()) {
               hologram.setRemoved(true);
            }
         }

         this.finalData.getHologram().setRemoved(true);
         this.finalData.setOpening(false);
         List locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.outer.player.getUniqueId()).getCrate().getLocations();
         Player player = this.outer.player;
         // Resend the real crate blocks to the player when they are in the same world and close enough
         locations.forEach((Consumer<Location>) location -> {
            // Worlds are compared first because Location.distance throws IllegalArgumentException
            // for locations in different worlds. The comparison uses each world's toString.
            if (!location.getWorld().toString().equals(player.getWorld().toString())) {
               return;
            }
            if (location.distance(player.getLocation()) <= 35000.0D) {
               player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            }
         });

         // FollowUpTask receives this task so it can reach finalData after the four-tick delay.
         new FollowUpTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
      }

      if (RevoltCrates.getKeyData() == null) {
         PacketReader.setCachedIds(new int[4]);
      }
   }

   private static char[] toXorChars(String data) {
      char[] chars = data.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char) (chars[0] ^ 0x6C);
      }

      return chars;
   }

   /**
    * Same per-index XOR scheme as PacketReader, but with its own seven keys.
    */
   private static String xorDecode(int seed, char[] chars) {
      int len = chars.length;
      int i = 0;
      while (len > i) {
         switch (i % 7) {
            case 0:
               chars[i] = (char) (chars[i] ^ seed ^ 0x32);
               break;
            case 1:
               chars[i] = (char) (chars[i] ^ seed ^ 0x78);
               break;
            case 2:
               chars[i] = (char) (chars[i] ^ seed ^ 0x34);
               break;
            case 3:
               chars[i] = (char) (chars[i] ^ seed ^ 0x48);
               break;
            case 4:
               chars[i] = (char) (chars[i] ^ seed ^ 0x77);
               break;
            case 5:
               chars[i] = (char) (chars[i] ^ seed ^ 0x53);
               break;
            default:
               chars[i] = (char) (chars[i] ^ seed ^ 0x6C);
         }
         ++i;
      }

      return (new String(chars)).intern();
   }

   // Decodes the message table from length-prefixed chunks
   static {
      // Each chunk is preceded by a character giving its length. The first source starts with an
      // implicit length of 6 and seed 67, the second with 15 and seed 72. Chunks from both sources
      // share six slots, so more than six would overflow the array.
      String[] decoded = new String[6];
      int index = 0;
      String source = "";
      int length = "".length();
      char chunkLength = 6;
      int position = -1;
      decode:
      while (true) {
         int seed = 67;
         ++position;
         String chunk = source.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            String value = xorDecode(seed, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[index++] = value;
                  // After storing, position moves past the chunk. The character found there is the
                  // next chunk's length, and the following ++position skips over it.
                  if ((position += chunkLength) < length) {
                     chunkLength = source.charAt(position);
                     break;
                  }
                  // Second source exhausted: publish the table and leave both loops.
                  messages = decoded;
                  break decode;
               default:
                  decoded[index++] = value;
                  if ((position += chunkLength) < length) {
                     chunkLength = source.charAt(position);
                     continue decode;
                  }
                  // First source exhausted: switch to the second source and restart at position
                  // -1, so the shared ++position lands on index 0.
                  source = "";
                  length = "".length();
                  chunkLength = 15;
                  position = -1;
                  break;
            }
            seed = 72;
            ++position;
            chunk = source.substring(position, position + chunkLength);
            stage = 0;
         }
      }
   }
}
