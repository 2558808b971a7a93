package me.PM2.revoltCrates.cratesHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class CrateUtils {

    RevoltCrates plugin;

    Utils utils;

    private static final String[] strings;

    static {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0007';
        int index = -1;
        int key = 120;
        boolean secondPart = false;
        // every part is prefixed by its length; the second block uses another key
        while (true) {
            index++;
            String part = encoded.substring(index, index + partLength);
            decoded[count++] = decryptString(key, toXorChars(part));
            if ((index += partLength) < encodedLength) {
                partLength = encoded.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            partLength = '\r';
            index = -1;
            key = 97;
            secondPart = true;
        }
        strings = decoded;
    }

    public CrateUtils(RevoltCrates plugin, Utils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void savePlayerData() {
        HashSet<PlayerData> set = this.plugin.getPlayerDataHandler().getPlayers();
        for (PlayerData data : set) {
            for (String crateName : data.getCounters().keySet()) {
                this.plugin.getHologramsConfig().set(strings[5] + data.getUuid().toString() + "" + crateName,
                        data.getCounter(crateName));
            }
        }
        this.plugin.getHologramsConfig().saveConfig();
    }

    public void loadCrates() {
        File[] files = new File(this.plugin.getDataFolder() + strings[9]).listFiles();
        for (File file : files) {
            SimpleConfig config = new SimpleConfig(strings[0] + file.getName(), false, false);
            if (config.isSet(file.getName().replace(strings[15], "") + strings[3])) {
                this.plugin.getCrateNames().add(file.getName().replace(strings[15], ""));
                RevoltCrates.getCrateHandler().addCrate(new Crate(file.getName().replace(strings[15], ""),
                        RevoltCrates.getInstance(), this.utils, config));
            } else {
                System.out.println(strings[16] + file.getName() + strings[8]);
            }
        }

        List<String> entries = new ArrayList<>(this.plugin.getCratesConfig().getStringList(strings[7]));
        List<String> invalidEntries = new ArrayList<>();
        for (String entry : entries) {
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            String worldName = null;
            String crateName = null;
            for (String part : entry.split("")) {
                String[] keyValue = part.split("");
                String key = keyValue[0];
                int field = -1;
                switch (key.hashCode()) {
                    case 120:
                        if (key.equals("")) {
                            field = 0;
                        }
                        break;
                    case 121:
                        if (key.equals("")) {
                            field = 1;
                        }
                        break;
                    case 122:
                        if (key.equals("")) {
                            field = 2;
                        }
                        break;
                    case 94921667:
                        if (key.equals(strings[6])) {
                            field = 3;
                        }
                        break;
                    case 113318802:
                        if (key.equals(strings[2])) {
                            field = 4;
                        }
                        break;
                    default:
                        break;
                }
                switch (field) {
                    case 0:
                        x = Double.parseDouble(keyValue[1]);
                        break;
                    case 1:
                        y = Double.parseDouble(keyValue[1]);
                        break;
                    case 2:
                        z = Double.parseDouble(keyValue[1]);
                        break;
                    case 3:
                        crateName = keyValue[1];
                        break;
                    case 4:
                        worldName = keyValue[1];
                        break;
                    default:
                        break;
                }
            }

            Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
            if (crate == null) {
                invalidEntries.add(entry);
                continue;
            }

            boolean worldLoaded = false;
            for (World world : Bukkit.getWorlds()) {
                if (world.getName().equals(worldName)) {
                    worldLoaded = true;
                }
            }
            if (!worldLoaded) {
                this.plugin.getServer().createWorld(new WorldCreator(worldName));
                for (World world : Bukkit.getWorlds()) {
                    if (world.getName().equals(worldName)) {
                        worldLoaded = true;
                    }
                }
                if (!worldLoaded) {
                    RevoltCrates.getInstance().getLogger().warning(strings[11] + worldName + "");
                    continue;
                }
            }

            Location location = new Location(Bukkit.getWorld(worldName), x, y, z);
            crate.getLocations().add(location);
            this.plugin.getLocationHandler().addLocation(new LocationConfigInfo(entry));
        }
        entries.removeAll(invalidEntries);
        this.plugin.getCratesConfig().set(strings[7], entries);
        this.plugin.getCratesConfig().saveConfig();
    }

    public void loadPlayerData() {
        List<String> uuids = new ArrayList<>();
        for (String key : this.plugin.getHologramsConfig().getConfigurationSection(strings[4]).getKeys(false)) {
            if (key.contains("")) {
                break;
            }
            uuids.add(key);
        }
        for (String uuid : uuids) {
            PlayerData data = this.plugin.getPlayerDataHandler().findPlayerData(UUID.fromString(uuid));
            if (data == null) {
                data = this.plugin.getPlayerDataHandler().createPlayerData(UUID.fromString(uuid));
            }
            for (String crateName : this.plugin.getCrateNames()) {
                SimpleConfig config = this.plugin.getHologramsConfig();
                if (config.getConfigurationSection(strings[5] + uuid).getKeys(false).contains(crateName)) {
                    data.setCounter(crateName, this.plugin.getHologramsConfig().getInt(strings[5] + uuid + "" + crateName));
                }
            }
        }
    }

    // The box the player clicked during the mystery-box animation, with its reward rolled into the
    // player's pending rewards, commands and messages; null when the packet opens no box.
    public static PacketHologram openBox(Player player, Object packet) {
        Object id = NameTagAPI.getNmsHandler().getEntityId(packet);
        if (id == null) {
            return null;
        }
        PlayerData data = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(player.getUniqueId());
        if (data == null || !data.isOpening() || data.getCrate() == null || data.getTicks() >= data.getCrate().getRewardCount()) {
            return null;
        }
        for (PacketHologram box : data.getHolograms()) {
            if (!id.equals(box.getEntityId()) || data.hasOpenedLocation(box.getLocation())) {
                continue;
            }
            data.addOpenedLocation(box.getLocation());
            data.incrementTicks();
            Reward reward = data.getCrate().rollReward(new ArrayList<>());
            box.setReward(reward);
            if (reward.isEnabled()) {
                data.getRewards().add(reward);
            }
            data.getCommands().addAll(reward.getConsoleCommands());
            data.getPendingNotices().addAll(reward.getPlayerMessages());
            return box;
        }
        return null;
    }

    // One reward at once: its item, its console commands and its messages.
    public static void giveReward(Player player, Reward reward) {
        if (reward.isEnabled()) {
            giveItem(player, reward);
        }
        dispatchCommands(player, reward.getConsoleCommands());
        for (String message : reward.getPlayerMessages()) {
            Utils.sendMessage(player, message);
        }
    }

    // The reward's item without the internal tags, a shulker box filled with the rewards it
    // contains, dropped when the inventory is full.
    private static void giveItem(Player player, Reward reward) {
        ItemStack stack = reward.getSaveableItem().getItemStack().clone();
        NBTItem nbtItem = new NBTItem(stack);
        nbtItem.removeKey(strings[14]);
        nbtItem.removeKey(strings[19]);
        ItemStack rewardItem = nbtItem.getItem();
        if (!reward.getSubRewards().isEmpty() && MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1)
                && rewardItem.getItemMeta() instanceof BlockStateMeta
                && ((BlockStateMeta) rewardItem.getItemMeta()).getBlockState() instanceof ShulkerBox) {
            BlockStateMeta itemMeta = (BlockStateMeta) rewardItem.getItemMeta();
            ShulkerBox blockState = (ShulkerBox) itemMeta.getBlockState();
            for (String rewardName : reward.getSubRewards()) {
                blockState.getInventory().addItem(CRewards.getRewards().get(rewardName).getSaveableItem().getItemStack());
            }
            itemMeta.setBlockState(blockState);
            rewardItem.setItemMeta(itemMeta);
        }
        if (player.getInventory().firstEmpty() == -1) {
            player.getWorld().dropItem(player.getLocation(), rewardItem);
        } else {
            player.getInventory().addItem(new ItemStack[]{rewardItem});
        }
    }

    private static void dispatchCommands(Player player, List<String> commands) {
        for (String command : commands) {
            try {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                        command.replaceAll(strings[1], player.getName()).replaceAll(strings[18], player.getName()));
            } catch (Exception e) {
                System.out.println(strings[17] + command + strings[12]);
                System.out.println(e);
            }
        }
    }

    public static void distributePendingRewards(Player player) {
        processPlayerRewards(player);
    }

    public void onOpenDurationEnd(Player player) {
        unloadPlayerData(player);
    }

    public void refreshHolograms() {
        for (String crateName : this.plugin.getCrateNames()) {
            Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
            List<Location> locations = crate.getLocations();
            if (locations == null || locations.isEmpty()) {
                continue;
            }
            for (Location location : locations) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (location.getWorld() != player.getWorld()) {
                        // player is in another world: hide the holograms of this location
                        List<PacketHologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                        if (holograms != null && !holograms.isEmpty()) {
                            holograms.forEach(hologram -> crate.getNmsHandler().sendPacket(player, hologram.getDestroyPacket()));
                            crate.removeHolograms(player.getUniqueId(), location);
                        }
                        continue;
                    }

                    if (crate.getPlayerLocations().containsKey(player)
                            && crate.getPlayerLocations().get(player).contains(location)
                            && (!crate.getPendingShowLocations().containsKey(player)
                                    || !crate.getPendingShowLocations().get(player).contains(location))) {
                        List<PacketHologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                        holograms.forEach(hologram -> crate.getNmsHandler().sendPacket(player, hologram.getDestroyPacket()));
                        crate.removeHolograms(player.getUniqueId(), location);
                    }

                    if (location.distance(player.getLocation()) < RevoltCrates.viewDistance) {
                        if (crate.getPendingShowLocations().containsKey(player)
                                && crate.getPendingShowLocations().get(player).contains(location)
                                && crate.getPlayerLocations().get(player).contains(location)) {
                            List<PacketHologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                            if (holograms == null || crate.getHolograms(player.getUniqueId(), location).isEmpty()) {
                                List<PacketHologram> created = this.utils.createHolograms(
                                        location.clone().add(0.0, 1.75, 0.0), player, crateName, 0, crate.getNmsHandler());
                                Collections.reverse(created);
                                crate.setHolograms(player.getUniqueId(), created, location);
                            }
                            crate.getPendingShowLocations().get(player).remove(location);
                            crate.getPlayerLocations().get(player).remove(location);
                        } else {
                            List<PacketHologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                            if (holograms == null || crate.getHolograms(player.getUniqueId(), location).isEmpty()) {
                                if (!crate.getPlayerLocations().containsKey(player)
                                        || !crate.getPlayerLocations().get(player).contains(location)) {
                                    List<PacketHologram> created = this.utils.createHolograms(
                                            location.clone().add(0.0, 1.75, 0.0), player, crateName, 0, crate.getNmsHandler());
                                    Collections.reverse(created);
                                    crate.setHolograms(player.getUniqueId(), created, location);
                                }
                            }
                        }
                    } else {
                        // player is too far away: hide the holograms of this location
                        List<PacketHologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                        if (holograms != null && !holograms.isEmpty()) {
                            holograms.forEach(hologram -> crate.getNmsHandler().sendPacket(player, hologram.getDestroyPacket()));
                            crate.removeHolograms(player.getUniqueId(), location);
                        }
                    }
                }
            }
        }
    }

    public void unloadPlayerData(Player player) {
        PlayerData data = this.plugin.getPlayerDataHandler().findPlayerData(player.getUniqueId());
        if (data == null) {
            data = this.plugin.getPlayerDataHandler().createPlayerData(player.getUniqueId());
        }
        data.clearOpenedLocations();

        List<PacketHologram> holograms = data.getHolograms();
        if (holograms != null && !holograms.isEmpty()) {
            for (PacketHologram hologram : data.getHolograms()) {
                hologram.setRemoved(true);
            }
            data.clearHolograms();
        }
        data.getLocations().clear();
        data.hideHologram();

        List<PacketHologram> floatingHolograms = data.getFloatingHolograms();
        for (PacketHologram hologram : floatingHolograms) {
            hologram.setRemoved(true);
        }
        data.clearFloatingHolograms();

        List<PacketHologram> extraHolograms = data.getExtraHolograms();
        if (extraHolograms != null && !extraHolograms.isEmpty()) {
            for (PacketHologram hologram : data.getExtraHolograms()) {
                hologram.setRemoved(true);
            }
        }

        Crate crate = RevoltCrates.getCrateHandler().getCrate(data.getCrateName());
        if (data.getTicks() == 0) {
            if (data.hasUsedKeyItem()) {
                player.getInventory().addItem(new ItemStack[]{crate.getKey()});
            } else {
                data.setCounter(crate.getName(), data.getCounter(crate.getName()) + 1);
            }
            this.utils.sendMessage(player, RevoltCrates.colorize(strings[10]));
        } else {
            List<String> pendingCommands = data.getCommands();
            List<String> pendingMessages = data.getPendingNotices();
            for (int i = 0; i < crate.getRewardCount() - data.getTicks(); i++) {
                try {
                    Reward reward = crate.rollReward(new ArrayList<>());
                    if (reward.isEnabled()) {
                        data.getRewards().add(reward);
                    }
                    for (String command : reward.getConsoleCommands()) {
                        pendingCommands.add(command);
                    }
                    for (String message : reward.getPlayerMessages()) {
                        pendingMessages.add(message);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }

            for (Reward reward : data.getRewards()) {
                ItemStack stack = reward.getSaveableItem().getItemStack().clone();
                NBTItem nbtItem = new NBTItem(stack);
                nbtItem.removeKey(strings[14]);
                nbtItem.removeKey(strings[19]);
                ItemStack rewardItem = nbtItem.getItem();
                if (!reward.getSubRewards().isEmpty()
                        && MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1)
                        && rewardItem != null
                        && !rewardItem.getType().equals(Material.AIR)
                        && rewardItem.getItemMeta() instanceof BlockStateMeta
                        && ((BlockStateMeta) rewardItem.getItemMeta()).getBlockState() instanceof ShulkerBox) {
                    // fill the shulker box with the rewards it contains
                    BlockStateMeta itemMeta = (BlockStateMeta) rewardItem.getItemMeta();
                    ShulkerBox blockState = (ShulkerBox) itemMeta.getBlockState();
                    Inventory inventory = blockState.getInventory();
                    for (String rewardName : reward.getSubRewards()) {
                        inventory.addItem(new ItemStack[]{CRewards.getRewards().get(rewardName)
                                .getSaveableItem().getItemStack()});
                    }
                    itemMeta.setBlockState(blockState);
                    blockState.update();
                    rewardItem.setItemMeta(itemMeta);
                }
                if (player.getInventory().firstEmpty() == -1) {
                    player.getWorld().dropItem(player.getLocation(), rewardItem);
                } else {
                    player.getInventory().addItem(new ItemStack[]{rewardItem});
                }
            }
            data.setRewards(new ArrayList<>());

            dispatchCommands(player, pendingCommands);
            for (String message : pendingMessages) {
                this.utils.sendMessage(player, message);
            }
            this.utils.sendMessage(player, RevoltCrates.colorize(strings[13]));
        }
        data.setTicks(0);
        data.setCrateName("");
        data.clearCommands();
        data.getPendingNotices().clear();

        List<PacketHologram> hiddenHolograms = new ArrayList<>();
        List<PacketHologram> currentHolograms = data.getHolograms();
        for (PacketHologram hologram : currentHolograms) {
            hologram.setRemoved(true);
        }
        hiddenHolograms.addAll(currentHolograms);
        for (PacketHologram hologram : data.getFloatingHolograms()) {
            hologram.setRemoved(true);
            hiddenHolograms.add(hologram);
        }
        if (data.getExtraHolograms() != null && !data.getExtraHolograms().isEmpty()) {
            for (PacketHologram hologram : data.getExtraHolograms()) {
                hologram.setRemoved(true);
                hiddenHolograms.add(hologram);
            }
        }
        data.getHologram().setRemoved(true);
        hiddenHolograms.add(data.getHologram());

        PlayerData finalData = data;
        finalData.setOpening(false);
        RevoltCrates.getSharedPlayerDataHandler().findPlayerData(player.getUniqueId()).getCrate().getLocations().forEach(location -> {
            if (!location.getWorld().toString().equals(player.getWorld().toString())) {
                return;
            }
            if (location.distance(player.getLocation()) <= 35000.0) {
                player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            }
        });
        new BukkitRunnable() {
            @Override
            public void run() {
                finalData.setOpening(false);
            }
        }.runTaskLater(RevoltCrates.getInstance(), 2L);
    }

    public static void processPlayerRewards(Player player) {
        PlayerData data = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(player.getUniqueId());
        if (data == null) {
            data = RevoltCrates.getSharedPlayerDataHandler().createPlayerData(player.getUniqueId());
        }
        data.clearOpenedLocations();

        List<PacketHologram> holograms = data.getHolograms();
        if (holograms != null && !holograms.isEmpty()) {
            for (PacketHologram hologram : data.getHolograms()) {
                hologram.setRemoved(true);
            }
            data.clearHolograms();
        }
        data.getLocations().clear();
        data.hideHologram();

        List<PacketHologram> floatingHolograms = data.getFloatingHolograms();
        for (PacketHologram hologram : floatingHolograms) {
            hologram.setRemoved(true);
        }
        data.clearFloatingHolograms();

        List<PacketHologram> extraHolograms = data.getExtraHolograms();
        if (extraHolograms != null && !extraHolograms.isEmpty()) {
            for (PacketHologram hologram : data.getExtraHolograms()) {
                hologram.setRemoved(true);
            }
        }

        Crate crate = RevoltCrates.getCrateHandler().getCrate(data.getCrateName());
        if (data.getTicks() == 0) {
            if (data.hasUsedKeyItem()) {
                player.getInventory().addItem(new ItemStack[]{crate.getKey()});
            } else {
                data.setCounter(crate.getName(), data.getCounter(crate.getName()) + 1);
            }
            Utils.sendMessage(player, RevoltCrates.colorize(strings[10]));
        } else {
            List<String> pendingCommands = data.getCommands();
            List<String> pendingMessages = data.getPendingNotices();
            for (int i = 0; i < crate.getRewardCount() - data.getTicks(); i++) {
                try {
                    Reward reward = crate.rollReward(new ArrayList<>());
                    if (reward.isEnabled()) {
                        data.getRewards().add(reward);
                    }
                    for (String command : reward.getConsoleCommands()) {
                        pendingCommands.add(command);
                    }
                    for (String message : reward.getPlayerMessages()) {
                        pendingMessages.add(message);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }

            for (Reward reward : data.getRewards()) {
                giveItem(player, reward);
            }
            data.setRewards(new ArrayList<>());

            dispatchCommands(player, pendingCommands);
            for (String message : pendingMessages) {
                Utils.sendMessage(player, message);
            }
            Utils.sendMessage(player, RevoltCrates.colorize(strings[13]));
        }

        data.setTicks(0);
        data.setCrateName("");
        data.clearCommands();
        data.getPendingNotices().clear();
    }

    private static char[] toXorChars(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x19;
        }
        return charArray;
    }

    private static String decryptString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 42;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
