/*
 * Hands a player the rewards of an opened crate and then ends the crate session. Each reward item
 * is given with two NBT keys removed. Once every box is opened, the task runs the stored commands
 * as the console, sends the pending notices, marks the holograms removed, resends block states at
 * the crate locations and schedules CleanupTask four ticks later. Most loops check PacketReader's
 * static array; when it is non-null, they stop after one element and several steps take other
 * branches.
 */
package me.PM2.HologramPackets.v1_8_R3.connection;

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
  final PlayerData data;
  /**
   * Compared in run: on the normal path, commands, notices and the hologram cleanup happen only
   * once hasOpened reaches possibleBoxesNumber.
   */
  final int hasOpened;
  final int possibleBoxesNumber;
  final PlayerPacketHandler handler;

  /**
   * Six decoded strings. Indices 4 and 2 are NBT keys to strip, 3 and 5 are command placeholder
   * patterns, and 1 and 0 wrap the text of a failed-command log line.
   */
  private static final String[] messages;

  static {
    // Values are read as length-prefixed chunks. The first length is given directly, and each
    // later length is the character just after the previous chunk. The first block is decoded with
    // key 16 and the second with key 93, each value filling the next array slot.
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunk = 'b';
    int pos = -1;
    outer:
    while (true) {
      int key = 16;
      pos++;
      String part = data.substring(pos, pos + chunk);
      int stage = -1;
      while (true) {
        String value = decode(key, toChars(part));
        if (stage == 0) {
          decoded[count++] = value;
          if ((pos += chunk) < length) {
            chunk = data.charAt(pos);
          } else {
            break outer;
          }
        } else {
          decoded[count++] = value;
          if ((pos += chunk) < length) {
            chunk = data.charAt(pos);
            continue outer;
          }
          // first block is done, continue with the second one
          data = "";
          length = data.length();
          chunk = '\u0014';
          pos = -1;
        }
        key = 93;
        pos++;
        part = data.substring(pos, pos + chunk);
        stage = 0;
      }
    }
    messages = decoded;
  }

  RewardTask(PlayerPacketHandler handler, PlayerData data, int hasOpened, int possibleBoxesNumber) {
    this.handler = handler;
    this.data = data;
    this.hasOpened = hasOpened;
    this.possibleBoxesNumber = possibleBoxesNumber;
  }

  @Override
  public void run() {
    String[] strings = PacketReader.getStrings();
    for (Reward reward : this.data.getRewards()) {
      // ItemStack.clone gives a separate copy, so removing NBT keys leaves the reward's stored
      // item untouched.
      ItemStack item = reward.getSaveableItem().getItemStack().clone();
      NBTItem nbtItem = new NBTItem(item);
      nbtItem.removeKey(messages[4]);
      nbtItem.removeKey(messages[2]);
      PlayerInventory inventory = this.handler.player.getInventory();
      // firstEmpty returns -1 when the inventory is full, so a full inventory drops the item at
      // the player's feet instead. With the array set, the first item is always added and the loop
      // stops.
      if (strings != null || 
        inventory.firstEmpty() != -1) {
        inventory.addItem(new ItemStack[] { nbtItem.getItem() });
        if (strings != null)
          break;
        continue;
      } 
      // inventory is full, drop the reward at the player's location instead
      this.handler.player.getWorld().dropItem(this.handler.player.getLocation(), nbtItem.getItem());
    } 
    // The reward list is emptied, so a later run finds nothing left to hand out.
    this.data.setRewards(new ArrayList());
    finish: {
      if (strings == null) {
        // boxes are still left to open, nothing is handed out yet
        if (this.hasOpened < this.possibleBoxesNumber)
          break finish;
        this.data.setTicks(0);
      } 
      Iterator<String> lines = this.data.getCommands().iterator();
      boolean stayOnCommands = false;
      while (lines.hasNext()) {
        String command = lines.next();
        // A failing command is logged with its text and exception, and the loop moves on to the
        // next command.
        try {
          // replaceAll treats both placeholders as regular expressions, and every match becomes
          // the player's name.
          Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(messages[3], this.handler.player
                .getName()).replaceAll(messages[5], this.handler.player
                .getName()));
          if (strings != null) {
            stayOnCommands = true;
            break;
          } 
        } catch (Exception exception) {
          System.out.println(messages[1] + command + messages[0]);
          System.out.println(exception);
        } 
        if (strings != null)
          break; 
      } 
      // If the command loop stopped early, its iterator carries on into the notice loop instead of
      // the pending notices.
      if (!stayOnCommands)
        lines = this.data.getPendingNotices().iterator();
      while (lines.hasNext()) {
        Utils.sendMessage(this.handler.player, lines.next());
        if (strings != null)
          break finish; 
      } 
      // Holograms follow the same pattern: the main list, then the floating list, each marked
      // removed.
      Iterator<PacketHologram> holograms = this.data.getHolograms().iterator();
      boolean stayOnHolograms = false;
      while (holograms.hasNext()) {
        holograms.next().setRemoved(true);
        if (strings != null) {
          stayOnHolograms = true;
          break;
        } 
      } 
      if (!stayOnHolograms)
        holograms = this.data.getFloatingHolograms().iterator();
      schedule: {
        while (holograms.hasNext()) {
          holograms.next().setRemoved(true);
          if (strings != null)
            break schedule; 
        } 
        List<Location> locations;
        // With the array set, the extra-hologram list stands in for the locations. Otherwise the
        // extras, the main hologram and the opening flag are cleared, and the locations come from
        // the crate in the player's shared data.
        if (strings != null) {
          locations = (List) this.data.getExtraHolograms();
        } else {
          List<PacketHologram> extra = this.data.getExtraHolograms();
          if (extra != null && !extra.isEmpty()) {
            for (PacketHologram hologram : this.data.getExtraHolograms())
              hologram.setRemoved(true); 
          } 
          this.data.getHologram().setRemoved(true);
          this.data.setOpening(false);
          locations = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.handler.player.getUniqueId()).getCrate().getLocations();
        } 
        Player player = this.handler.player;
        // Worlds are compared by their toString text. On the normal path, only same-world
        // locations within 35000 blocks get their current block resent. With the array set, only
        // other-world locations do.
        locations.forEach(location -> {
              String[] lambdaStrings = PacketReader.getStrings();
              boolean sameWorld = location.getWorld().toString().equals(player.getWorld().toString());
              if (lambdaStrings != null) {
                if (!sameWorld)
                  player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData()); 
                return;
              } 
              if (!sameWorld)
                return; 
              if (location.distance(player.getLocation()) <= 35000.0D)
                player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData()); 
            });
      } 
      (new CleanupTask(this)).runTaskLater(RevoltCrates.getInstance(), 4L);
    } 
    // With no key data in RevoltCrates, the array becomes a one-element array. Later runs of this
    // task and of CleanupTask then take their non-null branches.
    if (RevoltCrates.getKeyData() == null)
      PacketReader.setStrings(new String[1]); 
  }
  
  /**
   * Strings shorter than two characters have their first character XORed with 0xF; longer ones are
   * passed through unchanged.
   */
  private static char[] toChars(String str) {
    char[] c;
    int size = (c = str.toCharArray()).length;
    if (size < 2) {
      int i = 0;
      c[i] = (char)(c[i] ^ 0xF);
    } 
    return c;
  }

  // Decodes an obfuscated string constant in place
  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 78;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 32;
          break;
        case 3:
          mask = 121;
          break;
        case 4:
          mask = 121;
          break;
        case 5:
          mask = 92;
          break;
        default:
          mask = 15;
          break;
      }
      // Same XOR scheme as PacketReader's, but with its own seven-entry mask table, where
      // positions 3 and 4 share a mask.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
