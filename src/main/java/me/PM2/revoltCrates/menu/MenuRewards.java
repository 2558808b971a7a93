/*
 * A paged inventory menu that lists the plugin's rewards, 28 per page, each shown as a copy of its
 * stored item with lore naming the crates it belongs to. refresh() sizes and builds the GUI,
 * places fixed control items, fills the reward grid for the current pageNumber, adds page arrows
 * and opens it. render(slot) handles clicks by slot number: arrows change pageNumber and call
 * refresh() again, while other slots open help, reload, return to the parent or open
 * DragAndDropMenu. pageNumber is the only state that render and refresh share.
 */
package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuRewards extends MenuBuilder {

	/**
	 * One-based page index; page n shows rewards from iteration position (n-1)*28 onward, and
	 * render only ever moves it by one.
	 */
	int pageNumber;

	private static final String[] __strings;

	// Decodes two blocks of length-prefixed chunks into the menu's text table.
	static {
		// Sized for every entry the two loops write; count is the next free position.
		String[] decoded = new String[32];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0013';
		int index = -1;
		while (true) {
			index++;
			// Each pass decodes chunkLength characters after index, and the character that follows
			// a chunk gives the length of the next chunk.
			decoded[count++] = decode(93, prepare(data.substring(index, index + chunkLength)));
			if ((index += chunkLength) < length) {
				chunkLength = data.charAt(index);
				continue;
			}
			break;
		}
		data = "";
		length = "".length();
		chunkLength = '\u00b4';
		index = -1;
		while (true) {
			index++;
			decoded[count++] = decode(10, prepare(data.substring(index, index + chunkLength)));
			if ((index += chunkLength) < length) {
				chunkLength = data.charAt(index);
				continue;
			}
			break;
		}
		__strings = decoded;
	}

	/**
	 * Each character is XORed with key ^ salt, where salt repeats every seven positions (position
	 * 8 uses case 1). The result is interned so equal texts share one instance.
	 */
	private static String decode(int key, char[] chars) {
		int index = 0;
		int length = chars.length;
		while (true) {
			if (length <= index)
				break;
			char current = chars[index];
			int salt;
			switch (index % 7) {
				case 0:
					salt = 68;
					break;
				case 1:
					salt = 20;
					break;
				case 2:
					salt = 20;
					break;
				case 3:
					salt = 116;
					break;
				case 4:
					salt = 20;
					break;
				case 5:
					salt = 49;
					break;
				default:
					salt = 79;
					break;
			}
			char out = (char) (current ^ (key ^ salt));
			chars[index] = out;
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * A single-character chunk gets an extra XOR on that character before decode runs.
	 */
	private static char[] prepare(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x4f;
		return chars;
	}

	public MenuRewards(RevoltCrates plugin, Player player, MenuBuilder parent,
			int pageNumber, Utils utils) {
		super(plugin, player, parent, __strings[11] + pageNumber, utils);
		this.pageNumber = pageNumber;

	}

	@Override
	public void refresh() {
		// Rewards on this page, capped at 28: with 30 rewards, page 1 gives 28 and page 2 gives
		// 30-28=2.
		int rowsRequired = utils.calculateRows(2, (this.plugin.getRewards().size()-(this.pageNumber - 1)*28 < 28 ? (this.plugin.getRewards().size()-(this.pageNumber - 1)*28) : 28));
		rowsRequired += 9;

		this.setTitle(__strings[11] + this.pageNumber);

		GUICreator gui = createSizedGUI(rowsRequired, 27);
		// Both branches place the same three skull items; they differ only in how the base
		// material is built. The slots 0, 9 and size-9 (first slot of the last row) must match the
		// ones render checks.
		if (utils.isLegacyVersion()) {
			ItemStack help = new ItemBuilder(Material.valueOf(__strings[2]), 1, (byte) 3
			).setLore(__strings[9]).addLore(__strings[10]).setName(__strings[6]).build();

			new SkullProfile(__strings[30]).applyToItem(help);
			ItemStack back = new ItemBuilder(Material.valueOf(__strings[2]), 1, (byte) 3
					).setName(__strings[29]).setLore(__strings[3]).addLore(__strings[23]).build();
			new SkullProfile(__strings[13]).applyToItem(back);

			ItemStack close = new ItemBuilder(Material.valueOf(__strings[2]), 1, (byte) 3
					).setName(__strings[28]).setLore(__strings[27]).addLore("").addLore(__strings[14]).build();
			new SkullProfile(__strings[1]).applyToItem(close);

			gui.setItem(0, help);
			gui.setItem(9, back);
			gui.setItem(gui.getInventory().getSize() - 9, close);
		} else {
			ItemStack help = new ItemBuilder(Material.valueOf(__strings[17]
			)).setLore(__strings[9]).addLore(__strings[10]).setName(__strings[6]).build();

			new SkullProfile(__strings[30]).applyToItem(help);
			ItemStack back = new ItemBuilder(Material.valueOf(__strings[17]
					)).setName(__strings[29]).setLore(__strings[3]).addLore(__strings[23]).build();
			new SkullProfile(__strings[13]).applyToItem(back);

			ItemStack close = new ItemBuilder(Material.valueOf(__strings[17]
					)).setName(__strings[28]).setLore(__strings[27]).addLore("").addLore(__strings[14]).build();
			new SkullProfile(__strings[1]).applyToItem(close);

			gui.setItem(0, help);
			gui.setItem(9, back);
			gui.setItem(gui.getInventory().getSize() - 9, close);
		}

		// Slot 4 is informational; a click on it does nothing in render.
		gui.setItem(4, new ItemBuilder(Material.PAPER, 1).setName(__strings[19]).setLore(__strings[25]).addLore(__strings[7]).build());

		ItemBuilder builder;
		// The item in slot 5 opens DragAndDropMenu when clicked.
		if (utils.isLegacyVersion()) {
			builder = new ItemBuilder(Material.valueOf(__strings[31]));
		} else {
			builder = new ItemBuilder(Material.CHEST_MINECART);
		}
		builder.setName(__strings[15]);
		builder.addLore("").addLore(__strings[16]).addLore(__strings[20]).addLore(__strings[4])
		.addLore(__strings[18]).addLore(__strings[21]);

		gui.setItem(5, builder.build());

		// First reward position for this page, e.g. page 3 starts at 56.
		int limitLow = (this.pageNumber - 1) * 28;
		int inv_slot = 10;

		// counts rewards skipped before this page (and past the page limit)
		int rewardsProcessed = 0;
		int activeRewards = 0;

		Map<String, Reward> rewards = this.plugin.getRewards();
		Iterator<String> it = rewards.keySet().iterator();
		while (it.hasNext()) {
			String name = it.next();
			// The whole map is walked and entries outside the page window are skipped. Pages stay
			// consistent only if getRewards() iterates in the same order on every refresh.
			if (limitLow > rewardsProcessed || activeRewards >= 28) {
				rewardsProcessed++;
				continue;
			}

			// Skips the right border column and the next row's left border, e.g. 17 becomes 19.
			// That gives seven slots per row, so four rows hold 28 rewards.
			if (inv_slot%9 == 8) {
				inv_slot+=2;
			}
			Reward reward = rewards.get(name);
			// Cloned so the lore and name edits below don't alter the reward's stored item.
			ItemStack show = reward.getSaveableItem().getItemStack().clone();

			ItemMeta showMeta = show.getItemMeta();
			showMeta.setDisplayName(RevoltCrates.colorize(__strings[24] + name));

			// Items without lore return null here, so a new list is started.
			List<String> lore = showMeta.getLore();
			if (lore == null) {
				lore = new ArrayList<String>();
			}
			lore.add("");

			lore.add(__strings[22]);
			lore.add("");

			String linksRaw = reward.listCrates(false).replace("", "").replace("", "");

			// Each crate from the joined list becomes its own prefixed lore line.
			for (String crate : linksRaw.split(__strings[26])) {
				lore.add(__strings[5] + crate);
			}
			lore.add("");
			lore.add(__strings[12]);

			showMeta.setLore(RevoltCrates.colorizeList(lore));
			show.setItemMeta(showMeta);

			gui.setItem(inv_slot, show);
			inv_slot++;
			activeRewards++;
		}

		// The previous arrow appears only after page 1. Because render requires an ARROW in slot
		// 2, clicks can never take the page below 1.
		if (pageNumber != 1) {
			gui.setItem(2, new ItemBuilder(Material.ARROW, 1).setName(__strings[8]).build());
		}

		// Total pages are a ceiling division: 30 rewards give 1 full page plus 1 partial page, so
		// the next arrow shows on page 1; 56 rewards give exactly 2 pages.
		int fullPages = this.plugin.getRewards().size()/28;

		boolean hasPartialPage = this.plugin.getRewards().size()%28 != 0;

		if (fullPages + (hasPartialPage ? 1 : 0) > pageNumber) {
			gui.setItem(6, new ItemBuilder(Material.ARROW, 1).setName(__strings[0]).build());
		}

		gui.open();
		open();

	}

	@Override
	public void render(int slot) {
		// Opens the help menu and passes this menu so it can be returned to.
		if (slot == 0) {
			this.getPlugin().getHelp(this.getPlayer(), this).refresh();
			return;
		}
		if (slot == 2) {
			// The arrow check stops clicks on an empty slot from changing the page. The menu is
			// stored in the player data again before it is rebuilt.
			if (this.getGui().getInventory().getItem(slot) != null && this.getGui().getInventory().getItem(slot).getType() == Material.ARROW) {
				this.pageNumber--;
				this.getData().setMenu(this);
				this.refresh();
			}
		} else if (slot == 6) {
			if (this.getGui().getInventory().getItem(slot) != null && this.getGui().getInventory().getItem(slot).getType() == Material.ARROW) {
				this.pageNumber++;
				this.getData().setMenu(this);
				this.refresh();
			}
		} else if (slot == 9) {
			// After the reload a fresh menu opens at page 1 with the same parent, since the reward
			// count may have changed.
			this.reloadPlugin();
			(new MenuRewards(this.getPlugin(), this.getPlayer(), this.getParent(), 1, utils)).refresh();
		} else if (slot == this.getGui().getInventory().getSize() - 9) {
			// Matches the close slot computed from the inventory size in refresh.
			this.updateParent();
		} else if (slot == 5) {
			(new DragAndDropMenu(this.getPlugin(), this.getPlayer(), this, utils)).refresh();
		} else {
			if (slot == 4 || this.getGui().getInventory().getItem(slot) != null) {

			}
		}
	}
}
