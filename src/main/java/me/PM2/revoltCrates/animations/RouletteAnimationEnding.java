/*
 * Final phase of the roulette, run repeatedly until it cancels its own helper task. For extraTicks
 * ticks it moves every item hologram one slot along the path on the ticks that utils does not
 * skip, and each item's label follows it. Once the ticks run out, the item whose path slot lies
 * nearest the midpoint of the two panels is given to the opener. Then all holograms are despawned,
 * the crate block is restored, the crate's and the player's opening flags are cleared and the
 * helper is cancelled.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.items.ArmorStandTypeRoulette;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The last phase of the roulette: slows the items down, gives the winning one and cleans up.
 */
public class RouletteAnimationEnding extends BukkitRunnable {

    private final RepeatingTaskHelper endingTask;
    private final List<PacketHologram> itemHolograms;
    private final List<PacketHologram> labelHolograms;
    private final List<Location> path;
    private final String crateName;
    private final int extraTicks;
    private final PacketHologram firstPanel;
    private final PacketHologram secondPanel;
    private final List<PacketHologram> fixedHolograms;
    private final Player owner;
    /**
     * The current path index of each item hologram, advanced here one step at a time.
     */
    private final HashMap<PacketHologram, Integer> hologramSlots;
    private final RevoltCrates plugin;
    private final BlockState block;
    private final Utils utils;

    public RouletteAnimationEnding(RepeatingTaskHelper endingTask, List<PacketHologram> itemHolograms, List<PacketHologram> labelHolograms, List<Location> path, String crateName, String type, int extraTicks, Location center, PacketHologram firstPanel, PacketHologram secondPanel, List<PacketHologram> fixedHolograms, Player owner, HashMap<PacketHologram, Integer> hologramSlots, RevoltCrates plugin, BlockState block, Utils utils, INMSHandler nmsHandler, Set<Player> viewers) {
        this.endingTask = endingTask;
        this.itemHolograms = itemHolograms;
        this.labelHolograms = labelHolograms;
        this.path = path;
        this.crateName = crateName;
        this.extraTicks = extraTicks;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.fixedHolograms = fixedHolograms;
        this.owner = owner;
        this.hologramSlots = hologramSlots;
        this.plugin = plugin;
        this.block = block;
        this.utils = utils;
    }

    @Override
    public void run() {
        if (endingTask.getTicks() < extraTicks) {
            // slower than at the end of the spin, and slower still as it goes
            if (!utils.shouldSkipTick(extraTicks, extraTicks + endingTask.getTicks())) {
                for (PacketHologram hologram : itemHolograms) {
                    // Wraps around the path, e.g. slot 19 on a 20-point path moves to 0.
                    int index = (hologramSlots.get(hologram) + 1) % path.size();
                    hologramSlots.put(hologram, index);
                    ArmorStandTypeRoulette roulette = ArmorStandTypeRoulette.fromMaterial(hologram.getItem().getType());
                    // Labels pair with items by list position, so both lists must stay in the same
                    // order.
                    PacketHologram label = labelHolograms.get(itemHolograms.indexOf(hologram));
                    // The path point is cloned because Location.add changes the object it is
                    // called on.
                    hologram.moveTo(path.get(index).clone().add(roulette.getItemOffsetX(), roulette.getItemOffsetY(), roulette.getItemOffsetZ()));
                    // The label's Y offset also adds the size of the item's Y offset, e.g. item
                    // offset -0.5 and name offset 0.3 raise the label 0.8.
                    label.moveTo(hologram.getLocation().add(roulette.getNameOffsetX(), roulette.getNameOffsetY() + Math.abs(roulette.getItemOffsetY()), roulette.getNameOffsetZ()));
                    hologram.update();
                    label.update();
                }
            }
            // Skipped ticks are counted too, so the phase ends after extraTicks runs.
            endingTask.tick();
            return;
        }
        // the item whose place on the path is nearest the point between the two panels wins
        Location first = firstPanel.getLocation();
        Location second = secondPanel.getLocation();
        // The midpoint between the panels, e.g. panel x 0 and 4 give mark x 2.
        Location mark = first.add((second.getX() - first.getX()) / 2, (second.getY() - first.getY()) / 2, (second.getZ() - first.getZ()) / 2);
        // Only a strictly smaller distance replaces the winner, so on a tie the earlier item in
        // the list wins. The list must not be empty.
        PacketHologram winner = itemHolograms.get(0);
        for (PacketHologram hologram : itemHolograms) {
            // Compares the bare path points, not the offset hologram positions; squared distances
            // keep the same order without a square root.
            if (path.get(hologramSlots.get(hologram)).distanceSquared(mark) < path.get(hologramSlots.get(winner)).distanceSquared(mark)) {
                winner = hologram;
            }
        }
        CrateUtils.giveReward(owner, winner.getReward());

        List<PacketHologram> holograms = new ArrayList<>(itemHolograms);
        holograms.addAll(labelHolograms);
        holograms.addAll(fixedHolograms);
        holograms.add(firstPanel);
        holograms.add(secondPanel);
        holograms.forEach(PacketHologram::despawn);
        // Forces the saved block state back into the world.
        block.update(true);

        Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
        crate.setOpening(block.getLocation(), false);
        // the opener's crate holograms may show again
        crate.getPendingShowLocations().computeIfAbsent(owner, player -> new ArrayList<>()).add(block.getLocation());
        // The player's opening flag is cleared last, after the crate location is freed.
        plugin.getPlayerDataHandler().findPlayerData(owner.getUniqueId()).setOpening(false);
        endingTask.cancel();
    }
}
