/*
 * Drives the hologram display of one player's crate opening as a repeating task. Each run rebuilds
 * the set of nearby players, shows the player's packet holograms to new viewers and sends destroy
 * packets to viewers who left. Holograms are re-read from PlayerData on every call, and the viewer
 * set is the same object handed to RepeatingTaskHelper. Once the helper's tick count equals cycles
 * times cycle length, finish destroys the holograms for every online player and cancels the
 * scheduled task by its id.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BoxOpening extends BukkitRunnable {
    INMSHandler nmsHandler;

    /**
     * While true, getNearbyPlayers returns an empty set, so the next refresh drops every online
     * viewer.
     */
    boolean stopped = false;
    /**
     * Players inside the crate radius are counted as nearby only while this is true.
     */
    boolean spinning = false;

    /**
     * Players already sent the holograms; the helper holds this same set, so it sees adds and
     * removals.
     */
    Set<Player> viewers = new HashSet<>();

    /**
     * Both are squared so they compare directly with distanceSquared; the constructor overwrites
     * these defaults.
     */
    int radiusSquared = 5;
    int viewDistanceSquared = 5;

    Player owner;
    PlayerData playerData;
    List<PacketHologram> holograms;
    PacketHologram hologram;
    List<PacketHologram> floatingHolograms;
    List<PacketHologram> extraHolograms;

    Location location;
    RepeatingTaskHelper taskHelper;
    Crate crate;

    public BoxOpening(RepeatingTaskHelper taskHelper, INMSHandler nmsHandler, Player owner, PlayerData playerData, Location location, Crate crate) {
        this.nmsHandler = nmsHandler;
        this.owner = owner;
        this.playerData = playerData;
        this.holograms = playerData.getHolograms();
        this.floatingHolograms = playerData.getFloatingHolograms();
        this.extraHolograms = playerData.getExtraHolograms();
        this.hologram = playerData.getHologram();
        this.location = location;
        this.taskHelper = taskHelper;
        this.crate = crate;
        viewDistanceSquared = RevoltCrates.viewDistance * RevoltCrates.viewDistance;
        radiusSquared = crate.getRadius() * crate.getRadius();
        // Passes the live set, not a copy.
        taskHelper.setPlayers(viewers);
    }


    @Override
    public void run() {
        // Once the player's opening has ended, each tick records this location for tracking viewers
        // and sets the location's state to false.
        if(!playerData.isOpening()) {
            viewers.forEach(player -> {
                // Only viewers that track this location get it recorded
                if(!crate.getPlayerLocations().containsKey(player)) {
                    return;
                }
                if(!crate.getPlayerLocations().get(player).contains(location)) {
                    return;
                }
                if(crate.getPendingShowLocations().containsKey(player)) {
                    List<?> locations = crate.getPendingShowLocations().get(player);
                    if (!locations.contains(location)) {
                        // The contains check keeps the location from being queued twice, since
                        // this block repeats on every run after opening ends.
                        crate.getPendingShowLocations().get(player).add(location);
                    }
                    return;
                }
                crate.getPendingShowLocations().put(player, new LinkedList<>(Arrays.asList(location)));
            });
            crate.setOpening(location, false);
        }
        // Checked before refreshing, so the last run only cleans up; with 10 cycles of 20 ticks it
        // finishes when getTicks() returns exactly 200.
        if(taskHelper.getTicks() == crate.getCycles() * crate.getCycleLength()) {
            finish();
            return;
        }
        refreshViewers();
        taskHelper.tick();
    }

    public void refreshViewers() {
        Set<Player> nearby = getNearbyPlayers();
        // The owner sees the holograms at any distance.
        if (owner != null) {
            if(owner.isOnline()) {
                nearby.add(owner);
            }
        }

        nearby.forEach(player -> {
            if(player == null) {
                return;
            }

            if (!player.isOnline()) {
                return;
            }
            if (viewers.contains(player)) {
                // Existing viewers: visible holograms are re-sent, removed ones are destroyed, and
                // the rest go through showTo.
                getHolograms().forEach((hologram) -> {
                    if (hologram.isVisible()) {
                        hologram.showToPlayer(player, true);
                        return;
                    }
                    if(hologram.isRemoved()) {
                        nmsHandler.sendPacket(player, hologram.getDestroyPacket());
                        return;
                    }
                    hologram.showTo(player);
                });
            } else {
                // New viewers get every hologram that is not removed, then join the viewer set.
                getHolograms().forEach((hologram) -> {
                    if(hologram.isRemoved()) {
                        nmsHandler.sendPacket(player, hologram.getDestroyPacket());
                        return;
                    }
                    hologram.showToPlayer(player, true);
                });
                viewers.add(player);
            }
        });

        // Built once and reused for each viewer who left.
        List<Object> packets = getDestroyPackets();
        List<Player> viewersToRemove = new ArrayList<>();

        // Viewers that left the area get the hologram packets and are dropped
        viewers.forEach((player) -> {
            if(player == null) {
                return;
            }
            // Offline viewers are skipped here, so they stay in the set.
            if(!player.isOnline()) {
                return;
            }

            if(nearby.contains(player)) {
                return;
            }
            packets.forEach((packet) -> nmsHandler.sendPacket(player, packet));
            viewersToRemove.add(player);
        });

        // The visible flag is cleared only after all players were served, so a hologram marked
        // visible is re-sent just once.
        getHolograms().forEach((hologram) -> {
            if(hologram.isVisible()) {
                hologram.setVisible(false);
            }
        });

        // Removal happens after the loop, because removing while iterating the set would throw
        // ConcurrentModificationException.
        viewers.removeAll(viewersToRemove);
    }

    /**
     * Returns a new list each call, in the order list, single hologram, floating, extra, skipping
     * any null source.
     */
    public List<PacketHologram> getHolograms() {
        List<PacketHologram> holograms = new ArrayList<>();
        if (playerData.getHolograms() != null) {
            holograms.addAll(playerData.getHolograms());
        }
        if (playerData.getHologram() != null) {
            holograms.add(playerData.getHologram());
        }
        if (playerData.getFloatingHolograms() != null) {
            holograms.addAll(playerData.getFloatingHolograms());
        }
        if(playerData.getExtraHolograms() != null) {
            holograms.addAll(playerData.getExtraHolograms());
        }
        return holograms;
    }

    public Set<Player> getNearbyPlayers() {
        if(stopped) {
            return new HashSet<>();
        }
        Set<Player> players = new HashSet<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Worlds are compared by reference.
            if(player.getLocation().getWorld() != location.getWorld()) {
                continue;
            }
            // We check if a player is near the crate by comparing the squared distance.
            double distanceSquared = location.distanceSquared(player.getLocation());
            // Inside the view distance; players within the crate radius only count while spinning.
            if(distanceSquared < viewDistanceSquared) {
                // With radius 3 (9) and view distance 10 (100), a player at squared distance 50
                // counts, while one at 4 counts only while spinning.
                if(distanceSquared > radiusSquared || spinning) {
                    players.add(player);
                }
            }
        }
        return players;
    }

    /**
     * A non-null effect takes precedence over the particle, and each name must match an enum
     * constant or valueOf throws IllegalArgumentException.
     */
    public void playEffects(Location location, String effect, String particle, int count) {
        Set<Player> players = getNearbyPlayers();
        if(owner != null) {
            if(owner.isOnline()) {
                players.add(owner);
            }
        }

        players.forEach(player -> {
            if(player == null) {
                return;
            }
            if (!player.isOnline()) {
                return;
            }
            if(effect != null) {
                // The count is passed as the effect's data value.
                player.playEffect(location, Effect.valueOf(effect), count);
                return;
            }
            player.spawnParticle(Particle.valueOf(particle), location, count);
        });
    }

    public List<Object> getDestroyPackets() {
        List<Object> packets = new ArrayList<>();
        getHolograms().forEach(hologram -> packets.add(hologram.getDestroyPacket()));
        return packets;
    }

    public void finish() {
        // Sent to every online player, not just viewers, and the packet list is rebuilt for each
        // player.
        Bukkit.getOnlinePlayers().forEach(player -> {
            getDestroyPackets().forEach(packet -> {
                nmsHandler.sendPacket(player, packet);
            });
        });

        getHolograms().forEach((hologram) -> hologram.despawn());

        // On a repeated call the holograms are despawned again, but the task is not cancelled
        // twice.
        if(taskHelper == null) {
            return;
        }
        Bukkit.getScheduler().cancelTask(taskHelper.getTaskId());
        taskHelper = null;
    }
}
