package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener {
    RevoltCrates plugin;
    Utils utils;
    private static final String[] strings;
    static {
        // decodes the string table: two encoded blocks, each split into length-prefixed chunks
        String[] decoded = new String[6];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u000e';
        int offset = -1;
        decoding:
        while (true) {
            int key = 57;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            boolean secondPart = false;
            while (true) {
                decoded[index++] = decrypt(key, prepare(chunk));
                if ((offset += chunkLength) < length) {
                    chunkLength = encoded.charAt(offset);
                    if (!secondPart) continue decoding;
                } else if (secondPart) {
                    break decoding;
                } else {
                    encoded = "";
                    length = "".length();
                    chunkLength = '\u0017';
                    offset = -1;
                }
                key = 76;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                secondPart = true;
            }
        }
        strings = decoded;
    }
    List<String> titles;
    public InventoryClick(RevoltCrates plugin, Utils utils) throws Exception {
        String[] cache = MenuBuilder.getCache();
        titles = new ArrayList<>();
        this.plugin = plugin;
        this.utils = utils;
        titles.add(strings[4]);
        titles.add(strings[0]);
        int i = 0;
        while (i < 31) {
            titles.add(strings[5] + i);
            i++;
            if (cache == null) break;
        }
        if (cache != null) titles = RevoltCrates.colorizeList(titles);
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            titles.add(RevoltCrates.colorize(crate.getDisplayName()));
            if (cache == null) break;
        }
    }
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String[] cache = MenuBuilder.getCache();
        Inventory inventory = event.getInventory();
        if (cache != null) {
            if (inventory == null) return;
            inventory = event.getInventory();
        }
        ItemStack item = inventory.getItem(0);
        if (cache != null) {
            if (item == null) return;
            item = event.getInventory().getItem(0);
        }
        if (item.getType() == Material.AIR)
            return;
        NBTItem nbtItem = new NBTItem(event.getInventory().getItem(0));
        boolean cancel = nbtItem.hasKey(strings[2]);
        if (cache != null) {
            if (!cancel) return;
            cancel = nbtItem.getString(strings[2]).equalsIgnoreCase(strings[3]);
        }
        if (cancel)
            event.setCancelled(true);
    }
    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        String[] cache = MenuBuilder.getCache();
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = plugin.getPlayerDataHandler().findPlayerData(player.getUniqueId());
        if (cache != null && playerData == null) {
            playerData = plugin.getPlayerDataHandler().createPlayerData(player.getUniqueId());
        }
        boolean result = playerData.isActive();
        if (cache == null) {
            if (!result) event.setCancelled(true);
            return;
        }

        boolean handleMenu = false;
        if (result) {
            Inventory inventory = event.getClickedInventory();
            if (inventory != null && event.getView().getTopInventory() != null) {
                result = event.getClickedInventory().equals(event.getView().getTopInventory());
                handleMenu = result && titles.contains(event.getView().getTitle())
                        && !event.getView().getTitle().equalsIgnoreCase(RevoltCrates.colorize(strings[1]));
            }
        }

        if (handleMenu) {
            // drag-and-drop menus only pass clicks on slots 52 and 53 on to the menu
            if (titles.contains(event.getView().getTitle()) && playerData.getMenu() instanceof DragAndDropMenu
                    && event.getSlot() != 52 && event.getSlot() != 53) {
                return;
            }
            event.setCancelled(true);
            try {
                MenuBuilder menu = playerData.getMenu();
                menu.render(event.getSlot());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (!titles.contains(event.getView().getTitle())) return;
        if (!(playerData.getMenu() instanceof DragAndDropMenu)) event.setCancelled(true);
    }

    private static char[] prepare(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    private static String decrypt(int mask, char[] chars) {
        int t = chars.length;
        int i = 0;
        int key;
        while (true) {
            if (t <= i) {
                return new String(chars).intern();
            }
            char c = chars[i];
            switch (i % 7) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 58;
                    break;
                case 4:
                    key = 25;
                    break;
                case 5:
                    key = 15;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (c ^ (mask ^ key));
            ++i;
        }
    }
}
