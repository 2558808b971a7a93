package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardPreview extends MenuBuilder {
	RevoltCrates revoltCrates;
	Utils rewardUtils;
	Crate crate;
	int slot = 0;
	private static final String[] labels;
	static {
		// decodes the length-prefixed chunks of the encoded string
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0007';
		int index = -1;
		while(true) {
			index++;
			String value = decryptString(29, xorChars(encoded.substring(index, index + chunkLength)));
			decoded[count++] = value;
			if((index += chunkLength) >= length)
				break;
			chunkLength = encoded.charAt(index);
		}
		labels = decoded;
	}
	public RewardPreview(RevoltCrates plugin, Player player, MenuBuilder parent, String title, Utils utils, Crate crate) {
		super(plugin, player, parent, crate.getDisplayName(), utils);
		String[] cache = getCache();
		boolean allowed = player.isOp();
		// holders of the crate permission or of labels[1] may look, and anyone when the crate has no permission
		if(cache != null && !allowed)
			allowed = player.hasPermission(crate.getPermission()) || player.hasPermission(labels[1]) || crate.getPermission().equals("");
		if(!allowed)
			return;
		PlayerData data = plugin.getPlayerDataHandler().findPlayerData(player.getUniqueId());
		if(cache != null && data == null)
			data = plugin.getPlayerDataHandler().createPlayerData(player.getUniqueId());
		data.setActive(true);
		GUICreator gui = createGUI(crate.getSize());
		this.revoltCrates = plugin;
		this.rewardUtils = utils;
		this.crate = crate;
		for(Reward reward : crate.getRewards(player)) {
			ItemStack item = reward.getSaveableItem().getItemStack().clone();
			ItemMeta meta = item.getItemMeta();
			if(cache == null)
				return;
			if(reward.getTitle() != null)
				meta.setDisplayName(RevoltCrates.colorize(reward.getTitle()));
			else
				meta.setDisplayName(RevoltCrates.colorize(reward.getDisplayName(true)));
			if(!reward.getLore().isEmpty()) {
				meta.setLore(RevoltCrates.colorizeList(reward.getLore()));
			}
			item.setItemMeta(meta);
			NBTItem nbtItem = new NBTItem(item);
			nbtItem.setString(labels[2], labels[0]);
			if(slot < 54) {
				gui.setItem(slot, nbtItem.getItem());
				slot++;
			}
		}
		gui.open();
		open();
	}

	@Override
	public void render(int page) {
		
	}

	private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= (char) (0x66);
        }

        return chars;
    }
    private static String decryptString(int buffer, char[] data) {
    	int i = 0;
    	while(data.length > i) {
            data[i] ^= (buffer ^ (i % 7 == 0 ? 0x6b : i % 7 == 1 ? 0x43 : i % 7 == 2 ? 7 : i % 7 == 3 ? 49 : i % 7 == 4 ? 0x64 : i % 7 == 5 ? 0x3d : 0x66));
    		i++;
    	}
        return new String(data).intern();
    }
}
