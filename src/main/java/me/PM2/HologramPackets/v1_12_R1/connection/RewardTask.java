/*
 * Delivers the rewards of an opened box and, once the last box is open, ends the crate session.
 * run() gives each pending reward item to the player, runs the crate's commands from the console
 * and sends the pending notices. It then marks the holograms removed, resends the real blocks at
 * the crate's locations and schedules CleanupTask. When PacketReader.getCrateCache() is not null,
 * each while loop stops after its first element. The messages table, decoded once at class load,
 * supplies the NBT keys, placeholder patterns and log text.
 */
package me.PM2.HologramPackets.v1_12_R1.connection;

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
	final PlayerData finalData;
	final int hasOpened;
	final int possibleBoxesNumber;
	final PlayerPacketHandler reader;

	RewardTask(PlayerPacketHandler reader, PlayerData finalData, int hasOpened, int possibleBoxesNumber) {
		this.reader = reader;
		this.finalData = finalData;
		this.hasOpened = hasOpened;
		this.possibleBoxesNumber = possibleBoxesNumber;
  }
  
  
  @Override
  public void run() {
	RevoltCrates[] crates = PacketReader.getCrateCache();
    Iterator<Reward> iter = this.finalData.getRewards().iterator();
    while (iter.hasNext()) {
	      Reward reward = iter.next();
	      // Works on a clone, so the reward's own stack keeps the two NBT keys stripped here.
	      ItemStack is = reward.getSaveableItem().getItemStack().clone();
	      NBTItem nbt = new NBTItem(is);
	      nbt.removeKey(messages[5]);
	      nbt.removeKey(messages[1]);
	      PlayerInventory inventory = this.reader.player.getInventory();
	      // firstEmpty() is -1 when no slot is free; the item is then dropped at the player's feet
	      // instead of added.
	      if (crates == null && inventory.firstEmpty() == -1) {
	        this.reader.player.getWorld().dropItem(this.reader.player.getLocation(), nbt.getItem());
	      } else {
	        inventory.addItem(new ItemStack[] { nbt.getItem() });
	      } 
	      if (crates != null) {
	        break;
	      }
	    } 
    this.finalData.setRewards(new ArrayList<>());
    finish: {
      if (crates == null) {
        // Not every box has been opened yet
        if (this.hasOpened < this.possibleBoxesNumber) {
          // Example: hasOpened 2 of possibleBoxesNumber 3 leaves the session open and skips
          // everything up to the key-data check; at 3 of 3 the ticks reset to 0 and the session
          // ends.
          break finish;
        }
        this.finalData.setTicks(0);
      }
      Iterator<String> messageIter = this.finalData.getCommands().iterator();
      boolean keepMessages = false;
      while (messageIter.hasNext()) {
        String message = messageIter.next();
        try {
	      Server server = Bukkit.getServer();
	      ConsoleCommandSender cs = Bukkit.getConsoleSender();
	      // Commands run as the console; both decoded patterns are regular expressions, and each
	      // match is replaced by the player's name.
	      server.dispatchCommand(cs, message.replaceAll(messages[4], this.reader.player.getName()).replaceAll(messages[0], this.reader.player.getName()));
        } catch (Exception ex) {
	      // A failing command is logged with its text and the exception; with a null cache the
	      // remaining commands still run.
	      System.out.println(String.valueOf(messages[3]) + message + messages[2]);
	      System.out.println(ex);
	      if (crates != null) {
	        break;
	      }
	      continue;
        } 
        if (crates != null) {
          keepMessages = true;
          break;
        }
      } 
      // When a command succeeded with a non-null cache, the rest of the command iterator is sent
      // as chat messages in place of the pending notices.
      Iterator<String> noticeIter = keepMessages ? messageIter : this.finalData.getPendingNotices().iterator();
      while (noticeIter.hasNext()) {
        String notice = noticeIter.next();
        
        Utils.sendMessage(this.reader.player, notice);
        // With a non-null cache, leaving after the first notice also skips the hologram removal,
        // the block restore and the cleanup.
        if (crates != null) {
          break finish;
        }
      } 
      Iterator<PacketHologram> hologramIter = this.finalData.getHolograms().iterator();
      boolean keepHolograms = false;
      while (hologramIter.hasNext()) {
        hologramIter.next().setRemoved(true);
        if (crates != null) {
          keepHolograms = true;
          break;
        }
      }
      if (!keepHolograms) {
        hologramIter = this.finalData.getFloatingHolograms().iterator();
      }
      blocks: {
        while (hologramIter.hasNext()) {
          hologramIter.next().setRemoved(true);
          if (crates != null) {
            break blocks;
          }
        }
        List extras = this.finalData.getExtraHolograms();
        if (crates == null) {
          if (extras != null && !extras.isEmpty()) {
            for (PacketHologram hd : (List<PacketHologram>) this.finalData.getExtraHolograms()) {
              hd.setRemoved(true);
            }
          }
          // Hiding the main hologram and clearing the opening flag end the session; the crate's
          // locations then replace the extras as the blocks to restore.
          this.finalData.getHologram().setRemoved(true);
          this.finalData.setOpening(false);
          extras = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.reader.player.getUniqueId()).getCrate().getLocations();
        }
        
        Player player = this.reader.player;
        extras.forEach((Consumer<Location>) location -> {
        	RevoltCrates[] crates2 = PacketReader.getCrateCache();
        	boolean sameWorld = location.getWorld().toString().equals(player.getWorld().toString());
        	boolean send;
        	// With a null cache, only same-world locations at most 35000 blocks away are resent,
        	// so exactly 35000 still counts; with a non-null cache, only locations in other worlds
        	// are. Worlds are compared by their toString() text.
        	if (crates2 != null) {
        	  send = !sameWorld;
        	} else {
        	  if (!sameWorld) {
        	    return;
        	  }
              double distance = location.distance(player.getLocation());
              send = distance <= 35000.0D;
        	}
            if (send) {
              player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            } 
          });
      }
      (new CleanupTask(this)).runTaskLater(RevoltCrates.getInstance(), 4L);
    }
    if (RevoltCrates.getKeyData() == null)
		PacketReader.setCrateCache(new RevoltCrates[5]);
  }
  
  private static final String[] messages;
  static {
	  // Two passes fill the six slots, with keys 41 and 26; the first entry of each pass has a
	  // fixed length, 13 and 15.
	  String[] decoded = new String[6];
	  int count = 0;
	  String packed = "";
	  int length = packed.length();
	  int chunk = 13;
	  int pos = -1;
	  // After the first entry, each entry is prefixed by its length
	  while (true) {
		  pos++;
		  decoded[count++] = decodeString(41, toXorChars(packed.substring(pos, pos + chunk)));
		  pos += chunk;
		  if (pos >= length) {
			  break;
		  }
		  chunk = packed.charAt(pos);
	  }
	  packed = "";
	  length = packed.length();
	  chunk = 15;
	  pos = -1;
	  while (true) {
		  pos++;
		  decoded[count++] = decodeString(26, toXorChars(packed.substring(pos, pos + chunk)));
		  pos += chunk;
		  if (pos >= length) {
			  break;
		  }
		  chunk = packed.charAt(pos);
	  }
	  messages = decoded;
  }


private static char[] toXorChars(String string) {
	final char[] charArray = string.toCharArray();
	// A one-character string is XORed with 17 once more before decoding; longer strings pass
	// through unchanged.
	if (charArray.length < 2) {
	  final int first = 0;
	  charArray[first] ^= '\021';
	}
	return charArray;
}

// XOR-decodes a string with a key that depends on the character position
private static String decodeString(final int key, char[] enc) {
	final int length = enc.length;
	for (int i = 0; length > i; ++i) {
	  final char[] chars = enc;
	  final int index = i;
	  int c = 0;
	  // Each character is XORed with the key and with one of seven values chosen by its position
	  // modulo 7, so position 7 reuses position 0's value.
	  switch (i % 7) {
		  case 0:
			  c = 4;
			  break;
		  case 1:
			  c = 45;
			  break;
		  case 2:
			  c = 29;
			  break;
		  case 3:
			  c = 65;
			  break;
		  case 4:
			  c = 41;
			  break;
		  case 5:
			  c = 118;
			  break;
		  default:
			  c = 17;
	  }
	  enc[index] = (char)(chars[index] ^ key ^ c);
	}
	return new String(enc).intern();
}
}
