package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.items.ArmorStandTypeRoulette;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class RouletteAnimation extends BukkitRunnable {
    private RepeatingTaskHelper taskHelper;
    private final List<PacketHologram> holograms = new ArrayList<>();
    private final List<PacketHologram> labelHolograms = new ArrayList<>();
    private final HashMap<PacketHologram, Integer> hologramSlots = new HashMap();
    private final String crateName;
    private final Player owner;
    private final int durationTicks;
    private final List<Location> path = new ArrayList();
    private String type = "";
    private Location center = null;
    private PacketHologram firstHologram = null;
    private PacketHologram secondHologram = null;
    private List<PacketHologram> fixedHolograms = new ArrayList();

    private final Utils utils;
    private final HashMap<PacketHologram, ArmorStandTypeRoulette> roulettes = new HashMap();
    private final BlockState block;
    private final RevoltCrates plugin;
    Set<Player> viewers = new HashSet();
    int radiusSquared = 5;
    int viewDistanceSquared = 5;
    List<Object> pendingPackets = new ArrayList();
    private final INMSHandler nmsHandler;
    boolean stopped = false;

    boolean spawned = false;
    Location crateLocation;

    Crate crate;

    private static final String[] decodedStrings;

    // Decodes the string table: two length-prefixed blobs, each with its own key
    static {
        String[] strings = new String[8];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            strings[count++] = decode(85, toChars(part));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }

        data = "";
        length = "".length();
        partLength = '\u0004';
        pos = -1;
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            strings[count++] = decode(86, toChars(part));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = data.charAt(pos);
        }
        decodedStrings = strings;
    }

    public RouletteAnimation(RepeatingTaskHelper task, String crateName, String type, Location crateLocation, Crate crate, Player owner, RevoltCrates plugin, Utils utils, CrateUtils crateUtils, BlockState block, INMSHandler nmsHandler) {
        this.taskHelper = task;
        this.crateName = crateName;
        this.type = type;
        this.crate = crate;
        this.nmsHandler = nmsHandler;
        this.crateLocation = crateLocation.clone();
        this.center = crateLocation.add(0.5, 2.0, 0.5);
        this.owner = owner;
        this.utils = utils;
        this.block = block;
        this.plugin = plugin;
        this.viewDistanceSquared = RevoltCrates.viewDistance * RevoltCrates.viewDistance;
        this.radiusSquared = crate.getRadius() * crate.getRadius();
        this.durationTicks = (int) RevoltCrates.getCrateHandler().getCrate(crateName).getDuration() * 20;
        Location ghostRouletteOrigin = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 0.5, this.crateLocation.getY() + 2.5, this.crateLocation.getZ() + 0.5);
        double xMultiplier = 0.0D;
        double zMultiplier = 0.0D;
        if (type.equalsIgnoreCase(decodedStrings[0]) || type.equalsIgnoreCase(decodedStrings[3])) {
            xMultiplier = 1.0D;
        } else {
            zMultiplier = 1.0D;
        }

        // Two half circles: the front half is added, the back half subtracted from the origin
        for (int i = 0; i < 2; ++i) {
            for (double d = 0.0D; d <= Math.PI; d += 0.06283185307179587D) {
                double sin = Math.sin(d);
                double cos = Math.cos(d);
                double px = xMultiplier * sin;
                double pz = zMultiplier * sin;
                if (i == 0) {
                    this.path.add(ghostRouletteOrigin.clone().add(px * 3.2D, cos * 3.2D, pz * 2.7D));
                } else {
                    this.path.add(ghostRouletteOrigin.clone().subtract(px * 3.2D, cos * 3.2D, pz * 3.7D));
                }
            }
        }

        if (type.equalsIgnoreCase(decodedStrings[1]) || type.equalsIgnoreCase(decodedStrings[4])) {
            Collections.reverse(this.path);
        }

        for (int i = 0; i < 14; ++i) {
            Location armorStandLocation = this.path.get(this.path.size() / 13 * i).clone();
            Reward reward = crate.rollReward(new ArrayList());
            ItemStack item = reward.getSaveableItem().getItemStack().clone();
            ArmorStandTypeRoulette roulette = ArmorStandTypeRoulette.fromMaterial(item.getType());
            armorStandLocation.add(roulette.getItemOffsetX(), roulette.getItemOffsetY(), roulette.getItemOffsetZ());
            PacketHologram itemHologram = new PacketHologram("", armorStandLocation, armorStandLocation.getY(), nmsHandler, (float) roulette.getRotationX(), (float) roulette.getRotationY(), (float) roulette.getRotationZ());
            itemHologram.updateItem(item);
            this.roulettes.put(itemHologram, roulette);
            this.hologramSlots.put(itemHologram, this.path.size() / 13 * i);
            this.holograms.add(itemHologram);
            itemHologram.setReward(reward);
            String rewardName = itemHologram.getItem().getItemMeta().getDisplayName();
            Location labelLocation = itemHologram.getLocation();
            labelLocation.add(roulette.getNameOffsetX(), roulette.getNameOffsetY() + Math.abs(roulette.getItemOffsetY()), roulette.getNameOffsetZ());
            PacketHologram labelHologram = new PacketHologram(rewardName, labelLocation, labelLocation.getY(), nmsHandler);
            this.labelHolograms.add(labelHologram);
        }

        Material panelMaterial;
        if (!utils.isLegacyVersion()) {
            panelMaterial = Material.valueOf(decodedStrings[7]);
        } else {
            panelMaterial = Material.valueOf(decodedStrings[5]);
        }

        ItemStack firstPanel = new ItemStack(panelMaterial, 1, (short) 3);
        ItemStack secondPanel = new ItemStack(panelMaterial, 1, (short) 3);
        String winnerHead = crate.getFirstPanelHead();
        String defaultHead = crate.getSecondPanelHead();
        if (crate.getFirstPanelMaterial() != null
                && (crate.getFirstPanelMaterial().equalsIgnoreCase(decodedStrings[7])
                || crate.getFirstPanelMaterial().equalsIgnoreCase(decodedStrings[5]))) {
            if (winnerHead != null) {
                (new SkullProfile(winnerHead)).applyToItem(firstPanel);
            }
        }

        if (crate.getSecondPanelMaterial() != null
                && (crate.getSecondPanelMaterial().equalsIgnoreCase(decodedStrings[7])
                || crate.getSecondPanelMaterial().equalsIgnoreCase(decodedStrings[5]))) {
            if (defaultHead != null) {
                (new SkullProfile(defaultHead)).applyToItem(secondPanel);
            }
        }

        Location firstPanelLocation;
        Location secondPanelLocation;
        if (type.equalsIgnoreCase(decodedStrings[1])) {
            firstPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() - 1.7, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() + 0.5);
            firstPanelLocation.setYaw(180.0F);
            secondPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() - 3.6, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() + 0.5);
            secondPanelLocation.setYaw(180.0F);
        } else if (type.equalsIgnoreCase(decodedStrings[2])) {
            secondPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 4.65, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() + 0.5);
            firstPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 2.67, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() + 0.5);
        } else if (type.equalsIgnoreCase(decodedStrings[6])) {
            firstPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 0.49, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() + 2.4);
            firstPanelLocation.setYaw(90.0F);
            secondPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 0.49, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() + 4.28);
            secondPanelLocation.setYaw(90.0F);
        } else {
            firstPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 0.44, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() - 2.0);
            firstPanelLocation.setYaw(270.0F);
            secondPanelLocation = new Location(this.crateLocation.getWorld(), this.crateLocation.getX() + 0.44, this.crateLocation.getY() + 1.5, this.crateLocation.getZ() - 4.05);
            secondPanelLocation.setYaw(270.0F);
        }

        this.firstHologram = new PacketHologram("", firstPanelLocation, firstPanelLocation.getY(), nmsHandler);
        this.firstHologram.updateItem(firstPanel);
        this.secondHologram = new PacketHologram("", secondPanelLocation, secondPanelLocation.getY(), nmsHandler);
        this.secondHologram.updateItem(secondPanel);

        this.fixedHolograms = utils.createCrateHolograms(this.crateLocation.clone().add(0.5, 3.5, 0.5), owner, crateName, type, nmsHandler);
    }

    @Override
    public void run() {
        if (this.taskHelper.getTicks() == this.durationTicks) {
            RepeatingTaskHelper endingTask = new RepeatingTaskHelper();
            endingTask.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new RouletteAnimationEnding(endingTask, this.holograms, this.labelHolograms, this.path, this.crateName, this.type, ThreadLocalRandom.current().nextInt(5, 70), this.center, this.firstHologram, this.secondHologram, this.fixedHolograms, this.owner, this.hologramSlots, this.plugin, this.block, this.utils, this.nmsHandler, this.viewers), 0L, 1L));
            this.taskHelper.cancel();
        } else {
            // Items only advance on ticks the slowdown does not skip
            if (!this.utils.shouldSkipTick(this.durationTicks, this.taskHelper.getTicks())) {
                for (PacketHologram hologram : this.holograms) {
                    Location loc;
                    int index = this.hologramSlots.get(hologram) + 1;
                    if (this.path.size() > index) {
                        loc = this.path.get(index);
                        this.hologramSlots.put(hologram, index);
                    } else {
                        loc = this.path.get(0);
                        this.hologramSlots.put(hologram, 0);
                    }

                    PacketHologram labelHologram = this.labelHolograms.get(this.holograms.indexOf(hologram));
                    if (hologram.getItem() != null) {
                        ArmorStandTypeRoulette roulette = this.roulettes.get(hologram);
                        hologram.moveTo(loc.clone().add(roulette.getItemOffsetX(), roulette.getItemOffsetY(), roulette.getItemOffsetZ()));

                        try {
                            labelHologram.moveTo(hologram.getLocation().add(roulette.getNameOffsetX(), roulette.getNameOffsetY() + Math.abs(roulette.getItemOffsetY()), roulette.getNameOffsetZ()));
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                    } else {
                        hologram.moveTo(loc);
                        labelHologram.moveTo(loc);
                    }

                    hologram.update();
                    labelHologram.update();
                }
            }

            this.taskHelper.tick();
        }

        this.updateViewers();
    }

    public void updateViewers() {
        Set<Player> nearbyPlayers = this.getNearbyPlayers();
        if (this.owner != null && this.owner.isOnline()) {
            nearbyPlayers.add(this.owner);
        }

        nearbyPlayers.forEach((player) -> {
            if (player == null || !player.isOnline()) {
                return;
            }

            if (this.viewers.contains(player)) {
                this.getHolograms().forEach((hologram) -> {
                    if (hologram.isRemoved()) {
                        this.nmsHandler.sendPacket(player, hologram.getDestroyPacket());
                    } else {
                        hologram.showTo(player);
                    }
                });
            } else {
                this.getHolograms().forEach((hologram) -> {
                    if (hologram.isRemoved()) {
                        this.nmsHandler.sendPacket(player, hologram.getDestroyPacket());
                    } else {
                        hologram.showToPlayer(player, true);
                    }
                });
                this.viewers.add(player);
            }

            this.pendingPackets.forEach((packet) -> {
                this.nmsHandler.sendPacket(player, packet);
            });
            this.pendingPackets.clear();
        });
        List<Object> destroyPackets = this.getDestroyPackets();
        List<Player> toRemove = new ArrayList();
        this.viewers.forEach((viewer) -> {
            if (viewer != null && viewer.isOnline() && !nearbyPlayers.contains(viewer)) {
                destroyPackets.forEach((packet) -> {
                    this.nmsHandler.sendPacket(viewer, packet);
                });
                toRemove.add(viewer);
            }

        });
        this.viewers.removeAll(toRemove);
    }

    public List<PacketHologram> getHolograms() {
        List<PacketHologram> holos = new ArrayList();
        if (this.firstHologram != null) {
            holos.add(this.firstHologram);
        }

        if (this.secondHologram != null) {
            holos.add(this.secondHologram);
        }

        if (this.holograms != null) {
            holos.addAll(this.holograms);
        }

        if (this.labelHolograms != null) {
            holos.addAll(this.labelHolograms);
        }

        return holos;
    }

    public Set<Player> getNearbyPlayers() {
        if (this.stopped) {
            return new HashSet();
        } else {
            Set<Player> players = new HashSet();

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getLocation().getWorld() != this.center.getWorld()) {
                    continue;
                }

                double distance = this.center.distanceSquared(player.getLocation());
                if (distance < this.viewDistanceSquared) {
                    if (distance > this.radiusSquared || this.spawned) {
                        players.add(player);
                    }
                }
            }

            return players;
        }
    }

    public void playEffects(Location location, String effect, String particle, int amount) {
        Set<Player> players = this.getNearbyPlayers();
        if (this.owner != null && this.owner.isOnline()) {
            players.add(this.owner);
        }

        players.forEach((player) -> {
            if (player != null && player.isOnline()) {
                if (effect != null) {
                    player.playEffect(location, Effect.valueOf(effect), amount);
                } else {
                    player.spawnParticle(Particle.valueOf(particle), location, amount);
                }

            }
        });
    }

    public List<Object> getDestroyPackets() {
        List<Object> packets = new ArrayList();
        this.getHolograms().forEach((hologram) -> {
            packets.add(hologram.getDestroyPacket());
        });
        return packets;
    }

    public void stop() {
        Iterator iterator = Bukkit.getOnlinePlayers().iterator();

        while (iterator.hasNext()) {
            Player p = (Player) iterator.next();
            this.getDestroyPackets().forEach((packet) -> {
                this.nmsHandler.sendPacket(p, packet);
            });
        }

        this.getHolograms().forEach((holo) -> {
            holo.despawn();
        });
        if (this.taskHelper != null) {
            Bukkit.getScheduler().cancelTask(this.taskHelper.getTaskId());
        }

        this.taskHelper = null;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 46;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
