/*
 * Handles right-clicks on registered crate blocks: it finds the crate bound to the clicked
 * location, checks that the player can open it, and takes one key, either a matching item from the
 * inventory or a stored virtual key count. It then records the block's type and data in the crate,
 * marks the location as opening and starts the crate's animation. Depending on the animation, this
 * is an immediate reward (NoAnimation), a box layout of packet holograms driven by BoxOpening, a
 * RouletteAnimation or a delayed quick-crate task. Per-player state lives in PlayerData, which
 * must be flagged as opening before any animation runs so that a second click is refused. All
 * messages, config keys and comparison values come from the static strings table.
 */
package me.PM2.revoltCrates.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.animations.BoxOpening;
import me.PM2.revoltCrates.animations.NoAnimation;
import me.PM2.revoltCrates.animations.RouletteAnimation;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

public class CrateOpenListener implements Listener {

	RevoltCrates plugin;
	Utils utils;
	CrateUtils crateUtils;
	
	/**
	 * Read from config in the constructor; when true, a location that is already opening may be
	 * clicked again, but only for the animation named by strings[7].
	 */
	private boolean reopenQuickCrates = false;
	// When set, only the item in hand is checked for the crate key
	private boolean keyInHandOnly = false;
	
	/**
	 * Fetched once when the listener is built and passed to every hologram and animation started
	 * from here.
	 */
	final INMSHandler nmsHandler = NameTagAPI.getNmsHandler();
	
	public CrateOpenListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
		this.plugin = plugin;
		this.utils = utils;
		this.crateUtils = crateUtils;
		// Each setting is read only if its key exists, so a missing key leaves the field false.
		if(plugin.getConfig().contains(strings[24])) reopenQuickCrates = plugin.getConfig().getBoolean(strings[24]);
		if(plugin.getConfig().contains(strings[18])) keyInHandOnly = plugin.getConfig().getBoolean(strings[18]);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Only block right-clicks pass, which also means getClickedBlock is non-null below.
		if(event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
			// From 1.9 on the event fires once per hand, so the off-hand call is dropped to handle
			// each click once.
			if (event.getHand() == EquipmentSlot.OFF_HAND) return;
		}
		Location location = event.getClickedBlock().getLocation();
		LocationHandler locationHandler = plugin.getLocationHandler();
		// The location is looked up by a name built from the world name and the block's x, y and
		// z, joined by separators from the table; no match means this block is not a crate.
		LocationConfigInfo lci = locationHandler.findByName(strings[26] + location.getWorld().getName() + strings[14] + location.getX() + strings[3] + location.getY() + strings[12] + location.getZ());
		if(lci == null) return;
		if(RevoltCrates.getCrateHandler().getCrate(lci.getCrateName()) == null) return;
		PlayerData playerData = plugin.getPlayerDataHandler().findPlayerData(event.getPlayer().getUniqueId());
		// The first interaction of a player creates and registers their data.
		if(playerData == null) { playerData = new PlayerData(event.getPlayer().getUniqueId()); plugin.getPlayerDataHandler().addPlayerData(playerData); }
		// A player who is still inside an opening is refused, and the click is cancelled.
		if(playerData.isOpening()) { utils.sendMessage(event.getPlayer(), RevoltCrates.colorize(strings[11])); event.setCancelled(true); return; }
		String crateId = lci.getCrateName();
		Crate crate = RevoltCrates.getCrateHandler().getCrate(crateId);
		// Cancelling stops the block's normal interaction for every path below.
		event.setCancelled(true);
		// Apart from the two animations named here, a crate whose open mode matches strings[20]
		// accepts only one opening per location at a time.
		if(!crate.getAnimation().equalsIgnoreCase(strings[19]) && !crate.getAnimation().equalsIgnoreCase(strings[22])) {
			if(crate.getOpenMode().equalsIgnoreCase(strings[20]) && crate.isOpening(location)) { utils.sendMessage(event.getPlayer(), strings[8]); return; }
		}
		// These checks return before any key is taken, so a refused open costs nothing.
		if(crate.getRewards(event.getPlayer()).isEmpty()) { utils.sendMessage(event.getPlayer(), strings[21]); return; }
		Block clickedBlock = event.getClickedBlock();
		BlockState state = clickedBlock.getState();
		String direction = lci.getDirection();
		if(crate.isDisabled()) { event.setCancelled(true); return; }
		if(crate.isOpening(event.getClickedBlock().getLocation())) {
			// An occupied location passes only if the animation is the strings[7] one and
			// reopenQuickCrates is set.
			if(!crate.getAnimation().equalsIgnoreCase(strings[7]) || !reopenQuickCrates) { event.setCancelled(true); return; }
		}
		Player player = event.getPlayer();
		ItemStack key = crate.getKey();
		boolean takeItem = false;
		int slot = -1;
		Inventory inv = player.getInventory();
		// Each candidate is cloned before its amount is set to 1, so the real inventory stack is
		// not changed by the comparison.
		if (keyInHandOnly) {
			ItemStack item;
			if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
				item = player.getInventory().getItemInMainHand().clone();
			} else item = player.getItemInHand().clone();
			item.setAmount(1);
			if(item.isSimilar(key)) { takeItem = true; slot = player.getInventory().getHeldItemSlot(); playerData.setUsedKeyItem(true); }
		} else {
			// The loop does not break, so if several slots hold the key, the last matching slot is
			// the one used.
			for (int i = 0; i < inv.getSize(); i++) {
				if (inv.getItem(i) != null) {
					ItemStack item = inv.getItem(i).clone();
					item.setAmount(1);
					if(item.isSimilar(key)) { takeItem = true; slot = i; playerData.setUsedKeyItem(true); }
				}
			}
		}
		// Without a key item, a stored virtual key is used instead
		if(!takeItem) {
			// The count stays 0 unless the counter map holds this crate id; for example, a stored
			// 3 becomes 2, while 0 or less refuses the open.
			int count = 0;
			HashMap counters = playerData.getCounters();
			if(counters != null && !counters.isEmpty() && counters.containsKey(crateId)) count = playerData.getCounter(crateId);
			if(count <= 0) { utils.sendMessage(player, utils.getMessages().get(strings[27])); event.setCancelled(true); return; }
			count--;
			playerData.setCounter(crateId, count);
			playerData.setUsedKeyItem(false);
		}
		playerData.setKeyItem(key);
		// The type is taken from the crate's key template, not the item used: "virtual" when no
		// item was taken, "multi-open" when the template carries the plugin's NBT tag, otherwise
		// "one-time".
		playerData.setKeyType(!takeItem ? "virtual" : new NBTItem(key).hasKey(RevoltCrates.getNbtTag()) ? "multi-open" : "one-time");
		if (takeItem) {
			PlayerInventory playerInventory = player.getInventory();
			// One key is removed from the found slot: a stack of 5 becomes 4, and a single key is
			// replaced by air.
			if (playerInventory.getItem(slot).getAmount() > 1)
				playerInventory.getItem(slot).setAmount(player.getInventory().getItem(slot).clone().getAmount() - 1);
			else
				playerInventory.setItem(slot, new ItemStack(Material.AIR));
		}
		// Animations
		
		if (crate.getAnimation().equalsIgnoreCase(strings[22])) {
			// This path and the sneaking quick-open below return before setOpening, so the player
			// is never flagged as opening for them.
			event.setCancelled(true);
			new NoAnimation(crate, player, utils);
			return;
		}
		if(player.isSneaking() && crate.allowsQuickOpen()) { new NoAnimation(crate, player, utils); event.setCancelled(true); return; }
		playerData.setOpening(true);
		if (!crate.getAnimation().equalsIgnoreCase(strings[22]) && !crate.getAnimation().equalsIgnoreCase(strings[7])) {
			// The inventory is closed two ticks later, so it happens after the click has been
			// processed.
			new BukkitRunnable() { @Override public void run() { player.closeInventory(); } }.runTaskLater(RevoltCrates.getInstance(), 2L);
		}
		// The player's list of opened locations grows by this block, the location is marked
		// opening and its block type is saved.
		if(crate.getPlayerLocations().containsKey(player)) { List<Location> blocks = crate.getPlayerLocations().get(player); blocks.add(location); } else { List<Location> blocks = new ArrayList<Location>(); blocks.add(location); crate.getPlayerLocations().put(player, blocks); } crate.setOpening(event.getClickedBlock().getLocation(), true); crate.getBlockTypes().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getType());
		// Legacy servers store the data byte and newer ones store BlockData; either is captured
		// before BlockHideTask runs two ticks later.
		if(utils.isLegacyVersion()) { crate.getLegacyData().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getData()); } else { crate.getBlockData().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getBlockData()); }
		final String animation = crate.getAnimation();
		new BlockHideTask(this, player, event).runTaskLater(plugin, 2L);
		if (animation.equalsIgnoreCase(strings[6])) {
			// Per-open state left over from a previous box opening is reset.
			playerData.clearOpenedLocations();
			playerData.setTicks(0);
			playerData.getPendingNotices().clear();
			// The command list is copied before iterating; each command runs as console with the
			// strings[16] pattern (a regex, via replaceAll) replaced by the player's name, and a
			// failing command is logged without stopping the rest.
			for(String command : new ArrayList<String>(crate.getCommands())) {
				try {
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[16], player.getName()));
				} catch(Exception ex) {
					System.out.println(strings[23] + command + strings[0]);
					System.out.println(ex);
				}
			}
			// The hologram point is the centre of the block's top face; each direction sets a yaw
			// and puts the player's spawn 4 blocks to one side, for example strings[4] gives yaw
			// 180 and x minus 4.
			Location holoLocation = event.getClickedBlock().getLocation(); holoLocation.add(0.5, 1, 0.5);
			Location playerLocation;
			if (direction.equalsIgnoreCase(strings[4])) { holoLocation.setYaw(180); playerLocation = holoLocation.clone().add(-4, 0, 0); }
			else if (direction.equalsIgnoreCase(strings[13])) { holoLocation.setYaw(90); playerLocation = holoLocation.clone().add(0, 0, 4); }
			else if (direction.equalsIgnoreCase(strings[15])) { holoLocation.setYaw(0); playerLocation = holoLocation.clone().add(4, 0, 0); }
			else { holoLocation.setYaw(-90); playerLocation = holoLocation.clone().add(0, 0, -4); }
			String newSpawn = crate.getSpawnOffset();
			if(newSpawn != null && !newSpawn.isEmpty()) {
				String x = null;
				String y = null;
				String z = null;
				for(String part : newSpawn.split("")) {
					switch(newSpawn.split("").length) {
				    		case 3:
				    			x = part;
				    			newSpawn = newSpawn.replaceFirst(x + "", "");
				    			break;
				    		case 2:
				    			y = part;
				    			newSpawn = newSpawn.replaceFirst(y + "", "");
				    			break;
				    		case 1:
				    			z = part;
				    			break;
				    		default:
				    			break;
					}
				}
				playerLocation.add(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
			}
			playerData.setSpawnLocation(playerLocation);
			// The last location sits 4 blocks opposite the spawn, so with strings[4] the spawn is
			// at x minus 4 and this point at x plus 4; a direction matching none of the four keeps
			// it at the hologram point.
			Location lastLoc = holoLocation.clone();
			if(direction.equalsIgnoreCase(strings[4]))
				lastLoc.add(4, 0, 0);
			else if(direction.equalsIgnoreCase(strings[13]))
				lastLoc.add(0, 0, -4);
			else if(direction.equalsIgnoreCase(strings[15]))
				lastLoc.add(-4, 0, 0);
			else if(direction.equalsIgnoreCase(strings[28]))
				lastLoc.add(0, 0, 4);
			String lastLocation = crate.getLastLocationOffset();
			if(lastLocation != null && !lastLocation.equals("")) {
				String x = null;
				String y = null;
				String z = null;
				for(String part : lastLocation.split("")) {
					switch(lastLocation.split("").length) {
				    		case 3:
				    			x = part;
				    			lastLocation = lastLocation.replaceFirst(x + "", "");
				    			break;
				    		case 2:
				    			y = part;
				    			lastLocation = lastLocation.replaceFirst(y + "", "");
				    			break;
				    		case 1:
				    			z = part;
				    			break;
				    		default:
				    			break;
					}
				}
				lastLoc.add(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
			}
			playerData.setLastLocation(lastLoc);
			playerData.setTicks(0);
			if(playerData.getLastLocation() != null) {
				// Floating holograms from an earlier opening are marked removed and cleared before
				// new ones are created at the last location.
				List<PacketHologram> title = playerData.getFloatingHolograms();
				if(title != null && !title.isEmpty()) {
					for(PacketHologram hologram : playerData.getFloatingHolograms()) { hologram.setRemoved(true); }
					playerData.clearFloatingHolograms();
				}
				playerData.setFloatingHolograms(utils.createHolograms(playerData.getLastLocation(), player, strings[1], crate, null, nmsHandler));
			}
			int boxes = crate.getBoxCount();
			List<PacketHologram> holograms = new ArrayList<PacketHologram>();
			ItemStack boxItem = new ItemStack(crate.getBoxType());
			List<Location> boxLocation = utils.getBoxLocations(holoLocation, boxes, direction);
			List<Location> fspawn = new ArrayList<Location>();
			// Each box location gets one packet hologram showing the box item; three directions
			// set a rotation, and any other keeps the default.
			for(Location boxLoc : boxLocation) {
				PacketHologram armorStand = new PacketHologram("", boxLoc, false, nmsHandler);
				armorStand.setAltItem(boxItem);
				armorStand.updateItem(boxItem);
				if (direction.equalsIgnoreCase(strings[2])) { armorStand.setTransform(0, 270, 0); }
				else if (direction.equalsIgnoreCase(strings[25])) { armorStand.setTransform(0, 90, 0); }
				else if (direction.equalsIgnoreCase(strings[5])) { armorStand.setTransform(0, 180, 0); }
				armorStand.updateName();
				holograms.add(armorStand); fspawn.add(boxLoc);
			}
			// The title hologram sits 4 blocks above the hologram point.
			Location titleLocation = new Location(holoLocation.getWorld(), holoLocation.getX(), holoLocation.getY() + 4, holoLocation.getZ());
			PacketHologram holo = new PacketHologram("", titleLocation, holoLocation.getY() + 4, nmsHandler);
			
			List<PacketHologram> tempHolograms = new ArrayList<PacketHologram>();
			for(PacketHologram hologram : holograms) {
				tempHolograms.add(hologram);
			}
			playerData.setHolograms(tempHolograms);
			playerData.setLocations(fspawn);
			playerData.setCrateName(crateId);
			playerData.setCrate(crate);
			playerData.setHologram(holo);
			
			// BoxOpening runs every tick from now; the helper keeps the scheduler's task id so
			// whoever holds it can cancel the repeating task.
			RepeatingTaskHelper helper = new RepeatingTaskHelper();
			helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new BoxOpening(helper, nmsHandler, player, playerData
					, clickedBlock.getLocation(), crate), 0L, 1L));
			// The end-of-duration callback and CrateDeactivateTask both fire after the crate's
			// open duration in ticks.
			playerData.setTask(Bukkit.getScheduler().runTaskLater(RevoltCrates.getInstance(), () -> crateUtils.onOpenDurationEnd(event.getPlayer()), crate.getOpenDuration()));
			new CrateDeactivateTask(this, crate).runTaskLater(RevoltCrates.getInstance(), crate.getOpenDuration());
			playerData.setTaskHelper(helper);
			
			// The watch task runs off the main thread every 20 ticks, starting after 20.
			new OpeningEndWatchTask(this, playerData, crate, event, state).runTaskTimerAsynchronously(RevoltCrates.getInstance(), 20L, 20L);
			return;
		}
		if(animation.equalsIgnoreCase(strings[17])) {
			event.setCancelled(true);
			RepeatingTaskHelper helper = new RepeatingTaskHelper();
			// The roulette animation is also scheduled every tick and gets the block state
			// captured before the block was hidden.
			helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new RouletteAnimation(helper, crateId, direction, 
					event.getClickedBlock().getLocation(), crate, player, plugin, utils, crateUtils, state, nmsHandler), 0L, 1L));
			return;
		}
		if(animation.equalsIgnoreCase(strings[7])) {
			event.setCancelled(true);
			// The quick-crate start is delayed two ticks, the same delay as BlockHideTask.
			new QuickCrateStartTask(this, event, player, clickedBlock, crate, direction).runTaskLater(RevoltCrates.getInstance(), 2L);
			return;
		}
	}

	/**
	 * Holds every message, config key and comparison value that onPlayerInteract indexes, filled
	 * once by the static initializer.
	 */
	private static final String[] strings;

	static {
		String[] table = new String[29];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = 'b';
		int offset = -1;
		// The packed text is read as runs, each one preceded by a character that gives its length
		// (the first length is the fixed char 'b'), and each decoded run fills the next table
		// entry.
		outer:
		while (true) {
			int seed = 23;
			offset++;
			String part = packed.substring(offset, offset + partLength);
			int stage = -1;
			while (true) {
				String decoded = decodeString(seed, toXorChars(part));
				switch (stage) {
					case 0:
						table[index++] = decoded;
						if ((offset += partLength) < packedLength) {
							partLength = packed.charAt(offset);
							break;
						}
						break outer;
					default:
						table[index++] = decoded;
						if ((offset += partLength) < packedLength) {
							partLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						partLength = '\r';
						offset = -1;
						break;
				}
				seed = 41;
				offset++;
				part = packed.substring(offset, offset + partLength);
				stage = 0;
			}
		}
		strings = table;
	}

	/**
	 * Only a one-character array has that character XORed with 0x44 here; longer arrays pass
	 * through unchanged.
	 */
	private static char[] toXorChars(String string){
		char[] t = string.toCharArray();
		if(t.length<2)t[0]^=0x44;
		return t;
	}

	/**
	 * Each character is XORed with the key combined with a mask chosen by position modulo 7, so
	 * position 8 uses the same mask as position 1; the result is interned.
	 */
	private static String decodeString(int key, char[] chars){
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 0x77; break;
				case 1: mask = 0x73; break;
				case 2: mask = 0x39; break;
				case 3: mask = 0xa; break;
				case 4: mask = 0x11; break;
				case 5: mask = 0x2e; break;
				default: mask = 0x44; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
