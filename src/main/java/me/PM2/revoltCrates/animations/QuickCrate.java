package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class QuickCrate extends BukkitRunnable {

    RepeatingTaskHelper taskHelper;
    private final Player player;
    private final PacketHologram topHologram;
    private final PacketHologram bottomHologram;
    final Location crateLocation;
    private final String animationType;
    private final Location bottomLocation;
    private final Location topLocation;
    private final Location bottomStandLocation;
    private final Location topStandLocation;
    final Reward reward;
    private final Utils utils;
    private Crate crate;
    Set<Player> viewers = new HashSet<>();
    int radiusSquared = 5;
    int viewDistanceSquared = 5;
    List<Object> pendingPackets = new ArrayList<>();
    private INMSHandler nmsHandler;
    boolean skipViewers = false;
    boolean isSpecial = false;
    Object openPacket;
    Object closePacket;
    boolean blockReplaced = false;
    boolean itemCollected = false;
    Block block;
    private static int[] state;
    private static final String[] strings;

    public QuickCrate(RepeatingTaskHelper taskHelper, Block block, Player player, Utils utils, Material type, Crate crate, INMSHandler nmsHandler, String animationType, RevoltCrates revoltCrates, CrateUtils crateUtils) {
        this.taskHelper = taskHelper;
        crateLocation = block.getLocation();
        this.animationType = animationType;
        this.player = player;
        this.nmsHandler = nmsHandler;
        this.utils = utils;
        this.block = block;
        setCrate(crate);

        skipViewers = crate.getType().equalsIgnoreCase(strings[0]) || crate.getType().equalsIgnoreCase(strings[5]);
        isSpecial = crate.getType().equalsIgnoreCase(strings[3]);

        viewDistanceSquared = RevoltCrates.viewDistance * RevoltCrates.viewDistance;
        radiusSquared = crate.getRadius() * crate.getRadius();

        Location crateLocation = this.crateLocation.clone();
        Location hologramStandLocation = this.crateLocation.clone();
        Location bottomStandLocation = this.crateLocation.clone();
        Location topStandLocation = this.crateLocation.clone();

        if (block.getType() == Material.CHEST) {
            openPacket = nmsHandler.createChestLidPacket(block.getLocation(), true);
            closePacket = nmsHandler.createChestLidPacket(block.getLocation(), false);
        } else if (block.getType() == Material.ENDER_CHEST) {
            openPacket = nmsHandler.createEnderChestLidPacket(block.getLocation(), true);
            closePacket = nmsHandler.createEnderChestLidPacket(block.getLocation(), false);
        }

        Location standLocation = null;
        float yaw = 0;
        if (animationType.equalsIgnoreCase(strings[4]) || animationType.equalsIgnoreCase(strings[2])) {
            hologramStandLocation.add(1.482, 0.75, 0.887);
            hologramStandLocation.setYaw(90f);
            crateLocation.add(-0.482, 0.75, 0.144);
            standLocation = crateLocation;
            yaw = 270f;
        } else {
            hologramStandLocation.add(0.875, 0.75, -0.426);
            crateLocation.add(0.125, 0.75, 1.457);
            standLocation = crateLocation;
            yaw = 180f;
        }
        standLocation.setYaw(yaw);
        bottomHologram = new PacketHologram("", hologramStandLocation, hologramStandLocation.getY(), this.nmsHandler, 45f, 0f, 0f);
        topHologram = new PacketHologram("", crateLocation, crateLocation.getY(), nmsHandler, 45f, 0f, 0f);
        Set<ItemStack> possibleRewards = new HashSet<>();
        for (ItemStack reward : crate.getRewardPermissions().keySet()) {
            boolean canGet = crate.getRewardPermissions().get(reward).isEmpty();
            for (String permission : crate.getRewardPermissions().get(reward)) {
                if (player.hasPermission(permission)) {
                    canGet = true;
                    break;
                }
            }
            if (canGet) {
                possibleRewards.add(reward);
            }
        }
        ArrayList<Reward> forbiddenRewards = new ArrayList<>(crate.getRewards());
        forbiddenRewards.removeIf(candidate -> possibleRewards.contains(candidate.getSaveableItem().getItemStack()));
        reward = crate.rollReward(forbiddenRewards);

        bottomHologram.updateItem(new ItemStack(Material.DIAMOND_SWORD));
        topHologram.updateItem(new ItemStack(Material.DIAMOND_SWORD));

        if (animationType.equalsIgnoreCase(strings[4]) || animationType.equalsIgnoreCase(strings[2])) {
            hologramStandLocation.setYaw(90f);
            crateLocation.setYaw(270f);
            bottomStandLocation.add(0.875, 0.25, 0.887);
            bottomStandLocation.setYaw(90f);
            topStandLocation.add(0.125, 0.25, 0.144);
            topStandLocation.setYaw(270f);
            if (type == (utils.isLegacyVersion() ? Material.valueOf(strings[1]) : Material.PLAYER_HEAD)) {
                topStandLocation.add(0.175, -0.3, 0);
                bottomStandLocation.add(-0.175, -0.3, 0);
            }
        } else {
            crateLocation.setYaw(180f);
            bottomStandLocation.add(0.875, 0.25, 0.165);
            topStandLocation.add(0.125, 0.25, 0.85);
            topStandLocation.setYaw(180f);
            if (type == (utils.isLegacyVersion() ? Material.valueOf(strings[1]) : Material.PLAYER_HEAD)) {
                topStandLocation.add(0, -0.3, -0.125);
                bottomStandLocation.add(0, -0.3, 0.125);
            }
        }

        topLocation = crateLocation;
        bottomLocation = hologramStandLocation;
        this.topStandLocation = topStandLocation;
        this.bottomStandLocation = bottomStandLocation;

        new RewardDropTask(this, block, revoltCrates, utils, crate, player).runTaskLater(RevoltCrates.getInstance(), 14L);

        if (RevoltCrates.getKeyData() == null) {
            setState(new int[3]);
        }
    }

    @Override
    public void run() {
        if (taskHelper.getTicks() == 14) {
            new BukkitRunnable() {
                private static final String[] strings;

                static {
                    String[] decoded = new String[6];
                    int index = decodeSegments(decoded, 0, "", '\u000f', 22);
                    decodeSegments(decoded, index, "", 'b', 58);
                    strings = decoded;
                }

                @Override
                public void run() {
                    try {
                        ItemStack itemStack = reward.getSaveableItem().getItemStack().clone();
                        final NBTItem nbtItem = new NBTItem(itemStack);

                        if (reward.isEnabled()) {
                            nbtItem.removeKey(strings[5]);
                            nbtItem.removeKey(strings[0]);

                            itemStack = nbtItem.getItem();

                            if (!reward.getSubRewards().isEmpty() && MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1)) {
                                if (itemStack != null) {
                                    if (!itemStack.getType().equals(Material.AIR) && itemStack.getItemMeta() instanceof BlockStateMeta
                                            && ((BlockStateMeta) itemStack.getItemMeta()).getBlockState() instanceof ShulkerBox) {
                                        ItemStack shulkerBox = itemStack;
                                        BlockStateMeta im = (BlockStateMeta) shulkerBox.getItemMeta();
                                        ShulkerBox shulker = (ShulkerBox) im.getBlockState();

                                        Inventory shulkerInv = shulker.getInventory();
                                        for (String rewardName : reward.getSubRewards()) {
                                            shulkerInv.addItem(CRewards.getRewards().get(rewardName).getSaveableItem().getItemStack());
                                        }
                                        im.setBlockState(shulker);
                                        shulker.update();

                                        itemStack.setItemMeta(im);
                                    }
                                }
                            }

                            Player giveTo = null;
                            PlayerInventory inventory = player.getInventory();
                            if (inventory.firstEmpty() != -1) {
                                giveTo = player;
                                giveTo.getInventory().addItem(itemStack);
                            } else {
                                giveTo = player;
                                giveTo.getWorld().dropItem(player.getLocation(), itemStack);
                            }
                        }

                        List<String> commands = new ArrayList<>(reward.getConsoleCommands());
                        for (String command : commands) {
                            try {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[3], player.getName()).replaceAll(strings[1], player.getName()));
                            } catch (Exception e) {
                                System.out.println(strings[2] + command + strings[4]);
                                System.out.println(e);
                            }
                        }

                        List<String> messages = new ArrayList<>(reward.getPlayerMessages());
                        for (String message : messages) {
                            utils.sendMessage(player, message);
                        }
                        bottomHologram.setRemoved(true);
                        topHologram.setRemoved(true);
                        updateViewers();
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                // splits a packed string into length-prefixed parts and decodes each one
                private static int decodeSegments(String[] target, int index, String packed, char firstLength, int seed) {
                    int length = firstLength;
                    int position = 0;
                    while (true) {
                        target[index++] = xorDecode(seed, toKeyChars(packed.substring(position, position + length)));
                        position += length;
                        if (position >= packed.length()) {
                            return index;
                        }
                        length = packed.charAt(position);
                        position++;
                    }
                }

                private static char[] toKeyChars(String keyString) {
                    char[] keyChars = keyString.toCharArray();
                    if (keyChars.length < 2) {
                        keyChars[0] = (char) (keyChars[0] ^ 8);
                    }

                    return keyChars;
                }

                private static String xorDecode(int seed, char[] chars) {
                    for (int i = 0; i < chars.length; ++i) {
                        int mask;
                        switch (i % 7) {
                            case 0:
                                mask = 13;
                                break;
                            case 1:
                                mask = 45;
                                break;
                            case 2:
                                mask = 118;
                                break;
                            case 3:
                                mask = 116;
                                break;
                            case 4:
                                mask = 31;
                                break;
                            case 5:
                                mask = 117;
                                break;
                            default:
                                mask = 8;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ (seed ^ mask));
                    }

                    return new String(chars).intern();
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }.runTaskLater(RevoltCrates.getInstance(), 60L);
            taskHelper.cancel();
        } else {
            Location topPoint = utils.getPathPoint(topLocation, topStandLocation, 13.0, taskHelper.getTicks());
            Location bottomPoint = utils.getPathPoint(bottomLocation, bottomStandLocation, 13.0, taskHelper.getTicks());
            if (animationType.equalsIgnoreCase(strings[4]) || animationType.equalsIgnoreCase(strings[2])) {
                bottomPoint.setYaw(90f);
                topPoint.setYaw(270f);
            } else {
                topPoint.setYaw(180f);
            }
            topHologram.moveTo(topPoint);
            bottomHologram.moveTo(bottomPoint);
            taskHelper.tick();
        }
        updateViewers();
    }

    public Location getCrateLocation() {
        return crateLocation;
    }

    public Crate getCrate() {
        return crate;
    }

    public void setCrate(Crate crate) {
        this.crate = crate;
    }

    public void updateViewers() {
        Set<Player> nearbyPlayers = getNearbyPlayers();
        if (player != null && player.isOnline()) {
            nearbyPlayers.add(player);
        }

        nearbyPlayers.forEach(player -> {
            if (player == null) {
                return;
            }
            if (!player.isOnline()) {
                return;
            }
            if (this.viewers.contains(player)) {
                getHolograms().forEach(hologram -> {
                    if (hologram.isRemoved()) {
                        nmsHandler.sendPacket(player, hologram.getDestroyPacket());
                    } else {
                        hologram.showTo(player);
                    }
                });
            } else {
                getHolograms().forEach(hologram -> {
                    if (hologram.isRemoved()) {
                        nmsHandler.sendPacket(player, hologram.getDestroyPacket());
                    } else {
                        hologram.showToPlayer(player, true);
                    }
                });

                this.viewers.add(player);
            }

            if (blockReplaced) {
                nmsHandler.sendPacket(player, openPacket);
            }
            if (itemCollected) {
                nmsHandler.sendPacket(player, closePacket);
            }
            pendingPackets.forEach(packet -> {
                nmsHandler.sendPacket(player, packet);
            });
            pendingPackets.clear();
        });

        blockReplaced = false;
        itemCollected = false;

        List<Object> destroyPackets = getDestroyPackets();
        List<Player> removedPlayers = new ArrayList<>();
        viewers.forEach(player -> {
            if (player == null) {
                return;
            }
            if (!player.isOnline()) {
                return;
            }
            if (!nearbyPlayers.contains(player)) {
                destroyPackets.forEach(packet -> {
                    nmsHandler.sendPacket(player, packet);
                });
                removedPlayers.add(player);
            }
        });
        viewers.removeAll(removedPlayers);
    }

    public List<PacketHologram> getHolograms() {
        List<PacketHologram> holograms = new ArrayList<>();
        if (topHologram != null) {
            holograms.add(topHologram);
        }
        if (bottomHologram != null) {
            holograms.add(bottomHologram);
        }
        return holograms;
    }

    public Set<Player> getNearbyPlayers() {
        if (skipViewers) {
            return new HashSet<>();
        } else {
            Set<Player> players = new HashSet<>();

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getLocation().getWorld() != this.crateLocation.getWorld()) {
                    continue;
                }
                double distanceSquared = this.crateLocation.distanceSquared(player.getLocation());
                // inside the view range; players close to the crate only count when isSpecial is set
                if (distanceSquared < this.viewDistanceSquared) {
                    if (distanceSquared > this.radiusSquared || this.isSpecial) {
                        players.add(player);
                    }
                }
            }

            return players;
        }
    }

    public void playEffects(Location location, String effectString, String particleString, int effectDistance) {
        Set<Player> nearbyPlayers = getNearbyPlayers();
        if (player != null && player.isOnline()) {
            nearbyPlayers.add(player);
        }

        nearbyPlayers.forEach(player -> {
            if (player == null) {
                return;
            }
            if (!player.isOnline()) {
                return;
            }
            if (effectString != null) {
                player.playEffect(location, Effect.valueOf(effectString), effectDistance);
            } else {
                player.spawnParticle(Particle.valueOf(particleString), location, effectDistance);
            }
        });
    }

    public List<Object> getDestroyPackets() {
        List<Object> packets = new ArrayList<>();
        getHolograms().forEach(hologram -> {
            packets.add(hologram.getDestroyPacket());
        });

        return packets;
    }

    public void cancelAnimation() {
        Bukkit.getOnlinePlayers().forEach(player -> {
            getDestroyPackets().forEach(packet -> {
                nmsHandler.sendPacket(player, packet);
            });
        });
        getHolograms().forEach(hologram -> {
            hologram.despawn();
        });
        if (taskHelper == null) {
            return;
        }
        Bukkit.getScheduler().cancelTask(taskHelper.getTaskId());
        taskHelper = null;
    }

    static {
        String[] decoded = new String[6];
        setState(new int[4]);
        int index = decodeSegments(decoded, 0, "", '\n', 60);
        decodeSegments(decoded, index, "", '\u0005', 30);
        strings = decoded;
    }

    public static void setState(int[] newState) {
        QuickCrate.state = newState;
    }

    public static int[] getState() {
        return state;
    }

    // splits a packed string into length-prefixed parts and decodes each one
    private static int decodeSegments(String[] target, int index, String packed, char firstLength, int seed) {
        int length = firstLength;
        int position = 0;
        while (true) {
            target[index++] = xorDecode(seed, toKeyChars(packed.substring(position, position + length)));
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    private static char[] toKeyChars(String keyString) {
        char[] keyChars = keyString.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ 61);
        }

        return keyChars;
    }

    private static String xorDecode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }

        return new String(chars).intern();
    }
}
