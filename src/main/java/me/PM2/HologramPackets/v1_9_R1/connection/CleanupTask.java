package me.PM2.HologramPackets.v1_9_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {

	final RewardTask this$2;
    
	CleanupTask(final RewardTask this$2) {
		this.this$2 = this$2;
	}
	
	@Override
	public void run() {
		this.this$2.finalData.setCrateName("");
		this.this$2.finalData.hideHologram();
		final int stateCode = PacketReader.getStateCode();
		this.this$2.finalData.clearMessages();
		this.this$2.finalData.clearFloatingHolograms();
		this.this$2.finalData.clearExtraHolograms();
		if (stateCode != 0 && this.this$2.finalData.getTask() != null) {
			this.this$2.finalData.getTask().cancel();
		}
		this.this$2.finalData.reset();
		if (stateCode == 0) {
			RevoltCrates.setKeyData(new int[3]);
		}
	}
	
}
