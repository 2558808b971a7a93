package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class MainMenu extends MenuBuilder implements Listener {

    private final static String[] STRINGS;

    static {
        String[] decrypted = new String[32];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0017';
        int position = -1;
        outer:
        while (true) {
            int key = 16;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, stringToChars(part));
                switch (stage) {
                    case 0:
                        decrypted[index++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        STRINGS = decrypted;
                        break outer;
                    default:
                        decrypted[index++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        partLength = '\u000e';
                        position = -1;
                        break;
                }
                key = 119;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
    }

    public MainMenu(RevoltCrates plugin, Player opener, MenuBuilder previousMenu, Utils utils) {
        super(plugin, opener, previousMenu, STRINGS[30], utils);
    }

    /**
     * Builds the menu items and opens the menu
     */
    @Override
    public void refresh() {
        GUICreator gui = createGUI(36);
        String[] cache = MenuBuilder.getCache();
        boolean legacy = utils.isLegacyVersion();

        // Without a cache the heads are rebuilt with the non-legacy material over and over
        while (true) {
            ItemStack first;
            ItemStack second;
            ItemStack third;
            if (legacy) {
                first = new ItemBuilder(Material.valueOf(STRINGS[25]), 1, (byte) 3).setLore(new String[]{STRINGS[8]})
                        .addLore(STRINGS[14]).setName(STRINGS[23]).build();
                new SkullProfile(STRINGS[4]).applyToItem(first);

                second = new ItemBuilder(Material.valueOf(STRINGS[25]), 1, (byte) 3).setName(STRINGS[22])
                        .setLore(new String[]{STRINGS[17]}).addLore(STRINGS[10]).build();
                new SkullProfile(STRINGS[19]).applyToItem(second);

                third = new ItemBuilder(Material.valueOf(STRINGS[25]), 1, (byte) 3).setName(STRINGS[21])
                        .setLore(new String[]{STRINGS[2]}).addLore("").addLore(STRINGS[18]).build();
                new SkullProfile(STRINGS[13]).applyToItem(third);
            } else {
                first = new ItemBuilder(Material.valueOf(STRINGS[15])).setLore(new String[]{STRINGS[8]})
                        .addLore(STRINGS[14]).setName(STRINGS[23]).build();
                new SkullProfile(STRINGS[7]).applyToItem(first);

                second = new ItemBuilder(Material.valueOf(STRINGS[15])).setName(STRINGS[22])
                        .setLore(new String[]{STRINGS[17]}).addLore(STRINGS[10]).build();
                new SkullProfile(STRINGS[5]).applyToItem(second);

                third = new ItemBuilder(Material.valueOf(STRINGS[15])).setName(STRINGS[21])
                        .setLore(new String[]{STRINGS[2]}).addLore("").addLore(STRINGS[18]).build();
                new SkullProfile(STRINGS[27]).applyToItem(third);
            }

            gui.setItem(0, first);
            gui.setItem(9, second);
            gui.setItem(27, third);
            if (cache != null) {
                break;
            }
            legacy = false;
        }

        ItemBuilder itemCreator = new ItemBuilder(Material.PAPER, 1);

        itemCreator.setName(STRINGS[24]);
        itemCreator.setLore(new String[]{""}).addLore(STRINGS[3]).addLore("").addLore(STRINGS[20]);
        gui.setItem(11, itemCreator.build());

        itemCreator.setName(STRINGS[28]);
        itemCreator.setLore(new String[]{""}).addLore(STRINGS[6]).addLore("").addLore(STRINGS[1]);
        gui.setItem(12, itemCreator.build());

        itemCreator.setName(STRINGS[12]);
        itemCreator.setLore(new String[]{""}).addLore(STRINGS[16]).addLore("")
                .addLore(STRINGS[0] + plugin.getRewards().keySet().size());
        gui.setItem(13, itemCreator.build());

        itemCreator.setName(STRINGS[26]);
        itemCreator.setLore(new String[]{""}).addLore(STRINGS[11]).addLore("").addLore(STRINGS[29]);
        gui.setItem(14, itemCreator.build());

        gui.setItem(16, new ItemBuilder(Material.CHEST, 1).setName(STRINGS[31]).setLore(new String[]{""})
                .addLore(STRINGS[9]).addLore("").build());

        gui.open();
        open();

        if(RevoltCrates.getKeyData() == null) {
            MenuBuilder.setCache(new String[4]);
        }
    }

    @Override
    public void render(int slot) {
        String[] cache = MenuBuilder.getCache();
        switch (slot) {
            default:
                if (cache != null) return;
            case 9:
                reloadPlugin();
                if (cache != null) return;
            case 11:
                if (cache != null) return;
            case 13:
                new MenuRewards(getPlugin(), getPlayer(), this, 1, utils).refresh();
                if (cache != null) return;
            case 27:
                this.getPlayer().closeInventory();
        }
    }

    @Override
    public boolean handleInput(String key, String engineKey) {
        return false;
    }

    /**
     * Decodes an XOR-masked string
     */
    private static String decrypt(int key, char[] array) {
        int lengthEncoded = array.length;
        for (int i = 0; i < lengthEncoded; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 26;
                    break;
            }
            array[i] = (char) (array[i] ^ (key ^ mask));
        }
        return new String(array).intern();
    }

    private static char[] stringToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x1a;
        return chars;
    }
}
