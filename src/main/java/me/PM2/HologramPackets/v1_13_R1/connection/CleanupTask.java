package me.PM2.HologramPackets.v1_13_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
	final RewardTask this$2;

	CleanupTask(RewardTask outer) {
		this.this$2 = outer;
	}

	@Override
	public void run() {
		this.this$2.finalData.setCrateName("");
		this.this$2.finalData.hideHologram();
		this.this$2.finalData.clearMessages();
		int counter = PacketReader.getCounter();
		this.this$2.finalData.clearFloatingHolograms();
		this.this$2.finalData.clearExtraHolograms();
		// stop the running task, if any, before resetting the data
		if (counter != 0 && this.this$2.finalData.getTask() != null) {
			this.this$2.finalData.getTask().cancel();
		}

		this.this$2.finalData.reset();
		if (counter == 0) {
			RevoltCrates.setKeyData(new int[3]);
		}
	}
}
