package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

public class DragAndDropMenu extends MenuBuilder {

    private static final String[] strings;

    public DragAndDropMenu(RevoltCrates plugin, Player player, MenuBuilder parent, Utils utils) {
        super(plugin, player, parent, strings[7], utils);
    }

    @Override
    public void refresh() {
        var gui = createGUI(9 * 6);

        ItemStack done;
        ItemStack back;
        if (utils.isLegacyVersion()) {
            // legacy servers need the data value for the player head
            done = new ItemBuilder(Material.valueOf(strings[3]), 1, (byte) 3).setName(strings[8])
                    .setLore(new String[]{strings[2]}).addLore("").addLore(strings[0]).build();
            new SkullProfile(strings[10]).applyToItem(done);

            back = new ItemBuilder(Material.valueOf(strings[3]), 1, (byte) 3).setLore(new String[]{strings[1]})
                    .addLore(strings[4]).setName(strings[5]).build();
            new SkullProfile(strings[6]).applyToItem(back);
        } else {
            done = new ItemBuilder(Material.valueOf(strings[9])).setName(strings[8])
                    .setLore(new String[]{strings[2]}).addLore("").addLore(strings[0]).build();
            new SkullProfile(strings[10]).applyToItem(done);

            back = new ItemBuilder(Material.valueOf(strings[9])).setLore(new String[]{strings[1]})
                    .addLore(strings[4]).setName(strings[5]).build();
            new SkullProfile(strings[6]).applyToItem(back);
        }

        gui.setItem(53, done);
        gui.setItem(52, back);
        gui.open();

        super.open();
    }

    @Override
    public void render(int slotClicked) {
        if (slotClicked == this.getGui().getInventory().getSize() - 1) {
            // hand every placed item back to the player
            for (int slot = 0; slot < this.getGui().getInventory().getSize() - 2; slot++) {
                var item = this.getGui().getInventory().getItem(slot);
                if (item == null || item.getType().equals(Material.AIR)) continue;

                utils.giveItem(this.getPlayer(), item);
            }

            this.updateParent();
            return;
        }

        if (slotClicked != this.getGui().getInventory().getSize() - 2) return;

        // turn every placed item into a reward, then hand it back to the player
        for (int slot = 0; slot < this.getGui().getInventory().getSize() - 2; slot++) {
            var item = this.getGui().getInventory().getItem(slot);
            List<String> subRewards = new ArrayList<>();

            if (item != null && !item.getType().equals(Material.AIR)) {
                String name = uniqueRewardName(item);
                CRewards.rewardNames.add(name);
                Reward reward = new Reward(getPlugin(), name, utils);
                reward.setChance(10);
                reward.setSubRewards(new ArrayList<String>());
                reward.setConsoleCommands(new ArrayList<String>());
                reward.setEnabled(true);
                reward.setActive(true);
                reward.setSaveableItem(new SaveableItemBuilder(item));

                ItemBuilder builder = new ItemBuilder(item);
                List<String> lore = builder.getLore();
                if (lore != null && lore.isEmpty()) {
                    reward.setActive(false);
                }

                reward.setDisplayItem(builder);
                reward.getSaveableItem().setName(name);
                reward.save();

                // shulker boxes exist from 1.11 on; their contents become rewards of their own
                boolean supportsShulkers = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1);
                if (supportsShulkers && item != null && !item.getType().equals(Material.AIR)
                        && item.getItemMeta() instanceof BlockStateMeta
                        && ((BlockStateMeta) item.getItemMeta()).getBlockState() instanceof ShulkerBox) {
                    BlockState blockState = ((BlockStateMeta) item.getItemMeta()).getBlockState();

                    Arrays.stream(((ShulkerBox) blockState).getInventory().getContents())
                            .filter(content -> content != null && !content.getType().equals(Material.AIR))
                            .forEach(content -> {
                                String contentName = uniqueRewardName(content);
                                CRewards.rewardNames.add(contentName);
                                Reward contentReward = new Reward(this.plugin, contentName, utils);
                                contentReward.setChance(10);
                                contentReward.setSubRewards(new ArrayList<String>());
                                contentReward.setConsoleCommands(new ArrayList<String>());
                                contentReward.setEnabled(true);
                                contentReward.setActive(true);
                                contentReward.setSaveableItem(new SaveableItemBuilder(content));

                                ItemBuilder contentBuilder = new ItemBuilder(content);
                                if (contentBuilder.getLore().isEmpty()) {
                                    contentReward.setActive(false);
                                }

                                contentReward.setDisplayItem(contentBuilder);
                                contentReward.getSaveableItem().setName(contentName);
                                subRewards.add(contentName);
                                contentReward.save();
                            });
                }

                reward.setSubRewards(subRewards);
                reward.save();
            }

            utils.giveItem(this.getPlayer(), item);
        }

        this.updateParent();
    }

    @Override
    public boolean handleInput(String inputName, String search) {
        return false;
    }

    public String uniqueRewardName(ItemStack item) {
        String itemName = item.hasItemMeta() && item.getItemMeta().hasDisplayName()
                ? item.getItemMeta().getDisplayName()
                : item.getType().name().toLowerCase();

        itemName = utils.stripColor(itemName).replaceAll(" ", "");
        int number = 0;

        while (true) {
            String name = itemName + (number == 0 ? "" : number);

            if (!CRewards.exists(getPlugin(), name)) {
                return name;
            }

            number++;
        }
    }

    private static char[] prepareChunk(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[11];
        int count = 0;

        // first block: length-prefixed chunks decrypted with key 29
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '&';
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = decrypt(29, prepareChunk(packed.substring(position, position + chunkLength)));
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }

        // second block: decrypted with key 59
        packed = "";
        packedLength = "".length();
        chunkLength = '\u000b';
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decrypt(59, prepareChunk(packed.substring(position, position + chunkLength)));
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }

        strings = decoded;
    }
}
