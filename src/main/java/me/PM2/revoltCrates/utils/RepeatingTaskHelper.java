/*
 * Keeps the state of one repeating scheduler job. Each instance adds itself to
 * RevoltCrates.repeatingTasks when it is built, counts ticks that the caller advances with tick(),
 * and holds the scheduler id that cancel() uses. Nothing here schedules work: callers store the id
 * and the runnable, then read and update the hologram, reward, location, player sets, state byte
 * and data object between runs.
 */
package me.PM2.revoltCrates.utils;

import java.util.HashSet;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RepeatingTaskHelper {

    private int taskId;
    /**
     * Starts at 0 and changes only through tick() or setTicks, so it counts the caller's calls
     * rather than the scheduler's own ticks.
     */
    private int ticks = 0;
    private BukkitRunnable task = null;
    private PacketHologram hologram;
    private Reward reward;
    private Location location;
    /**
     * The viewer and player sets are separate, and their setters keep the caller's set itself, so
     * later changes to that set show here.
     */
    private Set<Player> viewers = new HashSet<>();
    private byte state = 0;
    private Object data;
    private Set<Player> players = new HashSet<>();

    public RepeatingTaskHelper() {
        // Every instance registers, whether or not it is ever scheduled, and nothing in this class
        // removes it again.
        RevoltCrates.repeatingTasks.add(this);
    }

    public void tick() {
        ticks++;
    }

    public int getTicks() {
        return ticks;
    }

    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void cancel() {
        String[] flags = Utils.getFlags();
        // the running check is only made while the flags are set
        if (flags != null && !Bukkit.getScheduler().isCurrentlyRunning(taskId)) {
            return;
        }
        // Uses the id stored by setTaskId, so that must be called first. The runnable held by
        // setTask is not touched.
        Bukkit.getScheduler().cancelTask(taskId);
    }

    public BukkitRunnable getTask() {
        return task;
    }

    public void setTask(BukkitRunnable task) {
        this.task = task;
    }

    public void setHologram(PacketHologram hologram) {
        this.hologram = hologram;
    }

    public PacketHologram getHologram() {
        return hologram;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public Reward getReward() {
        return reward;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Set<Player> getViewers() {
        return viewers;
    }

    public void setViewers(Set<Player> viewers) {
        this.viewers = viewers;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Set<Player> getPlayers() {
        return players;
    }

    public void setPlayers(Set<Player> players) {
        this.players = players;
    }
}
