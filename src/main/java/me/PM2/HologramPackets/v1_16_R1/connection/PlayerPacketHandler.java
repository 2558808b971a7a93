/*
 * Per-player Netty channel handler that watches every inbound packet for a mystery-box click. The
 * check runs on the server thread through the scheduler. When CrateUtils.openBox returns a box, a
 * HologramItemTask shows its reward item. A RewardTask is then queued with the player's tick count
 * and the crate's reward count.
 */
package me.PM2.HologramPackets.v1_16_R1.connection;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

class PlayerPacketHandler extends ChannelDuplexHandler {

    final Player player;

    PlayerPacketHandler(Player player) {
        this.player = player;
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
        Bukkit.getScheduler().runTask(RevoltCrates.getInstance(), () -> {
            // a box clicked during the mystery-box animation shows its reward, which is handed out
            PacketHologram box = CrateUtils.openBox(player, packet);
            if (box == null) return;
            PlayerData data = RevoltCrates.getSharedPlayerDataHandler().findPlayerData(player.getUniqueId());
            new HologramItemTask(this, box, box.getReward().getSaveableItem().getItemStack()).runTask(RevoltCrates.getInstance());
            new RewardTask(this, data, data.getTicks(), data.getCrate().getRewardCount()).runTask(RevoltCrates.getInstance());
        });
        // Every packet continues down the pipeline at once, while the box check runs later on the
        // server thread.
        super.channelRead(channelHandlerContext, packet);
    }
}
