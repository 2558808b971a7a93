package me.PM2.HologramPackets.v1_18_R1.connection;

import java.io.PrintStream;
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
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {

   final PlayerData finalData;
   final int hasOpened;
   final int possibleBoxesNumber;
   final PlayerPacketHandler outer;
   private static final String[] messageParts;


   @Override
   public void run() {
      try {
         String[] strings = PacketReader.getStrings();

         // Give the rewards, dropping them at the player when the inventory is full
         try {
            Iterator rewards = this.finalData.getRewards().iterator();
            while(rewards.hasNext()) {
               ItemStack stack = ((Reward)rewards.next()).getSaveableItem().getItemStack().clone();
               NBTItem item = new NBTItem(stack);
               item.removeKey(messageParts[2]);
               item.removeKey(messageParts[5]);
               PlayerInventory inventory = this.outer.player.getInventory();
               if(strings != null && inventory.firstEmpty() == -1) {
                  this.outer.player.getWorld().dropItem(this.outer.player.getLocation(), item.getItem());
               } else {
                  inventory.addItem(new ItemStack[]{item.getItem()});
               }

               if(strings == null) {
                  break;
               }
            }

            this.finalData.setRewards(new ArrayList());
            if(strings != null) {
               if(this.hasOpened < this.possibleBoxesNumber) {
                  return;
               }

               this.finalData.setTicks(0);
            }
         } catch (Exception e) {
            throw passThrough(e);
         }

         Iterator lines = this.finalData.getCommands().iterator();
         boolean keepCommands = false;
         while(lines.hasNext()) {
            String command = (String)lines.next();
            try {
               Server server = Bukkit.getServer();
               ConsoleCommandSender console = Bukkit.getConsoleSender();
               server.dispatchCommand(console, command.replaceAll(messageParts[1], this.outer.player.getName()).replaceAll(messageParts[3], this.outer.player.getName()));
            } catch (Exception e) {
               PrintStream out = System.out;
               StringBuilder builder = new StringBuilder();
               out.println(builder.append(messageParts[4]).append(command).append(messageParts[0]).toString());
               System.out.println(e);
               if(strings == null) {
                  break;
               }

               continue;
            }

            if(strings == null) {
               keepCommands = true;
               break;
            }
         }

         if(!keepCommands) {
            lines = this.finalData.getPendingNotices().iterator();
         }

         while(lines.hasNext()) {
            Utils.sendMessage(this.outer.player, (String)lines.next());
            if(strings == null) {
               return;
            }
         }

         Iterator holograms = this.finalData.getFloatingHolograms().iterator();
         boolean switchHolograms = true;
         while(holograms.hasNext()) {
            ((PacketHologram)holograms.next()).setRemoved(true);
            if(strings == null) {
               switchHolograms = false;
               break;
            }
         }

         if(switchHolograms) {
            holograms = this.finalData.getExtraHolograms().iterator();
         }

         despawning: {
            while(holograms.hasNext()) {
               ((PacketHologram)holograms.next()).setRemoved(true);
               if(strings == null) {
                  break despawning;
               }
            }

            List list = this.finalData.getHolograms();
            if(strings != null) {
               if(list != null) {
                  list = this.finalData.getHolograms();
                  if(!list.isEmpty()) {
                     list = this.finalData.getHolograms();
                     for(PacketHologram hologram : (List<PacketHologram>)list) {
                        hologram.setRemoved(true);
                     }
                  }
               }

               this.finalData.getHologram().setRemoved(true);
               this.finalData.setOpening(false);
               list = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.outer.player.getUniqueId()).getCrate().getLocations();
            }

            Player player = this.outer.player;
            // Restore the real blocks for the player, within 35000 blocks in the same world
            ((List<Location>)list).forEach(location -> {
               String[] current = PacketReader.getStrings();
               boolean sameWorld = location.getWorld().toString().equals(player.getWorld().toString());
               if(current != null) {
                  if(!sameWorld) {
                     return;
                  }

                  if(!(location.distance(player.getLocation()) <= 35000.0D)) {
                     return;
                  }
               } else if(sameWorld) {
                  return;
               }

               player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            });
         }

         new CleanupTask(this).runTaskLater(RevoltCrates.getInstance(), 4L);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 34);
      }

      return chars;
   }

   RewardTask(PlayerPacketHandler outer, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
      this.outer = outer;
      this.finalData = finalData;
      this.hasOpened = hasOpened;
      this.possibleBoxesNumber = possibleBoxesNumber;
   }

   static {
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = 'b';
      int position = -1;

      outer:
      while(true) {
         int seed = 23;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int stage = -1;

         while(true) {
            String value = decodeString(seed, toXorChars(chunk));
            switch(stage) {
               case 0:
                  decoded[count++] = value;
                  if((position += chunkLength) < length) {
                     chunkLength = packed.charAt(position);
                     break;
                  }

                  messageParts = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if((position += chunkLength) < length) {
                     chunkLength = packed.charAt(position);
                     continue outer;
                  }

                  packed = "";
                  length = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
            }

            seed = 86;
            position++;
            chunk = packed.substring(position, position + chunkLength);
            stage = 0;
         }
      }
   }

   private static String decodeString(int seed, char[] chars) {
      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         int key;

         switch(index % 7) {
            case 0:
               key = 39;
               break;
            case 1:
               key = 54;
               break;
            case 2:
               key = 47;
               break;
            case 3:
               key = 36;
               break;
            case 4:
               key = 54;
               break;
            case 5:
               key = 100;
               break;
            default:
               key = 34;
               break;
         }

         chars[index] = (char)(current ^ (seed ^ key));
      }

      return (new String(chars)).intern();
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
