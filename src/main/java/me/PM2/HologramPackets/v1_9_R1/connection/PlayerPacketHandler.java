/*
 * Netty handler in one player's connection that checks each incoming packet for a click on a
 * mystery-box hologram, handing that work to the main thread and passing every packet on.
 */
package me.PM2.HologramPackets.v1_9_R1.connection;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// Reads the player's incoming packets: a click on a box of the mystery-box animation opens it.
class PlayerPacketHandler extends ChannelDuplexHandler {

    final Player player;

    PlayerPacketHandler(final Player player) {
        this.player = player;
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object packet) throws Exception {
        // Netty reads packets on its own threads, so CrateUtils.openBox and the player data are
        // touched only inside this main-thread task.
        Bukkit.getScheduler().runTask(RevoltCrates.getInstance(), () -> {
            final PacketHologram box = CrateUtils.openBox(this.player, packet);
            if (box != null) {
                final PlayerData data = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.player.getUniqueId());
                new HologramItemTask(this, box, box.getReward().getSaveableItem().getItemStack()).runTask(RevoltCrates.getInstance());
                // data.getTicks() arrives in RewardTask as hasOpened, and the crate's reward count
                // arrives as possibleBoxesNumber.
                new RewardTask(this, data, data.getTicks(), data.getCrate().getRewardCount()).runTask(RevoltCrates.getInstance());
            }
        });
        // Forwarding does not wait for the scheduled task, so every packet, clicks included,
        // reaches the server unchanged.
        super.channelRead(ctx, packet);
    }
}
