package me.PM2.HologramPackets.v1_14_R1.connection;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// The player's packet handler: a click on a mystery box opens it, on the main thread.
class PlayerPacketHandler extends ChannelDuplexHandler {
    final Player player;

    PlayerPacketHandler(Player player) {
        this.player = player;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception {
        // Netty calls this off the main thread, so opening the box is moved to the server thread.
        // The packet goes on unchanged right away, before the box opens.
        Bukkit.getScheduler().runTask(RevoltCrates.getInstance(), () -> {
            PacketHologram box = CrateUtils.openBox(this.player, packet);
            if (box != null) {
                PlayerData data = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(this.player.getUniqueId());
                new HologramItemTask(this, box, box.getReward().getSaveableItem().getItemStack()).runTask(RevoltCrates.getInstance());
                // Both tasks are queued from this main-thread run. Ticks and the reward count are
                // read now, not when RewardTask runs.
                new RewardTask(this, data, data.getTicks(), data.getCrate().getRewardCount()).runTask(RevoltCrates.getInstance());
            }
        });
        super.channelRead(ctx, packet);
    }
}
