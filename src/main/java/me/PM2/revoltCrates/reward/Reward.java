package me.PM2.revoltCrates.reward;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Reward {

    RevoltCrates plugin;
    SimpleConfig config;
    Random random;
    String name;
    boolean enabled = true;
    boolean active = true;
    boolean consumable = true;
    ItemBuilder displayItem;
    double chance = -1;
    ArrayList<String> consoleCommands = new ArrayList<>();
    SaveableItemBuilder saveableItem;
    Utils utils;
    List<String> hover = new ArrayList<>();
    String title;
    List<String> lore = new ArrayList<>();
    List<String> playerCommands = new ArrayList<>();
    List<String> playerMessages = new ArrayList<>();
    private List<String> requirementsList = new ArrayList<>();
    private List<String> subRewards = new ArrayList<>();
    private static boolean suppressed;
    private static final String[] strings;

    static {
        String[] decoded = new String[10];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkSize = '\b';
        int pos = -1;
        setSuppressed(false);
        outer:
        while (true) {
            int key = 51;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkSize);
            int state = -1;
            while (true) {
                String part = xor(toCharsAdjusted(chunk), key);
                decoded[index++] = part;
                if (state == 0) {
                    if ((pos += chunkSize) < encodedLength) {
                        chunkSize = encoded.charAt(pos);
                    } else {
                        strings = decoded;
                        break outer;
                    }
                } else {
                    if ((pos += chunkSize) < encodedLength) {
                        chunkSize = encoded.charAt(pos);
                        continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkSize = '\u0006';
                    pos = -1;
                }
                key = 18;
                pos++;
                chunk = encoded.substring(pos, pos + chunkSize);
                state = 0;
            }
        }
    }

    public Reward(RevoltCrates plugin, String name, Utils utils) {
        boolean flag = isSuppressed();
        this.plugin = plugin;
        this.setName(name);
        this.random = new Random();
        this.utils = utils;
        this.saveableItem = new SaveableItemBuilder(XMaterial.STONE, 1);
        this.saveableItem.setName(name);
        this.title = null;
        // without key data the static flag is flipped on every new reward
        if (RevoltCrates.getKeyData() == null) setSuppressed(!flag);
    }

    public void giveRewards(Player p) {
        try {
            boolean flag = isUnsuppressed();
            Reward current = this;
            if (flag) {
                if (current.isEnabled()) {
                    ItemBuilder disp = new ItemBuilder(this.displayItem.build());
                    try {
                        if (!isActive())
                            disp.setLore((List) null);
                    } catch (Exception e) {

                    }
                    current = this;
                    if (!current.isConsumable())
                        disp.setName("");
                }
                current = this;
            }
            for (String command : current.getConsoleCommands()) {
                try {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), this.formatCommand(p, command));
                } catch (Exception e) {
                    System.out.println(e);
                }
                if (!flag) break;
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Fills in the player placeholders, then replaces every random-range placeholder with a number from its range.
    public String formatCommand(Player p, String command) {
        try {
            boolean flag = isUnsuppressed();
            command = command.replaceAll(strings[6], p.getName());
            command = command.replaceAll(strings[5], p.getName()).replaceAll(strings[3], p.getName());
            command = command.replace(strings[8], p.getName());
            if (!flag || !command.contains(strings[4]))
                return command;
            String nCommand = command;
            String[] parts = command.split(strings[4]);
            for (int index = 1; index < parts.length; index++) {
                String num1 = "",
                    num2 = "";
                boolean inFirstNumber = true;
                for (String check : parts[index].split("")) {
                    if (check.equalsIgnoreCase("")) {
                        inFirstNumber = false;
                        continue;
                    }
                    if (check.equalsIgnoreCase(""))
                        break;
                    if (this.utils.isInteger(check)) {
                        if (inFirstNumber)
                            num1 += check;
                        else
                            num2 += check;
                    }
                }
                int startNumber = Integer.parseInt(num1);
                int endNumber = Integer.parseInt(num2);
                try {
                    int difference = endNumber - startNumber;
                    if (difference == 0) {
                        endNumber++;
                    } else if (difference < 0) {
                        int swap = endNumber;
                        endNumber = startNumber;
                        startNumber = swap;
                    }
                    nCommand = nCommand.replaceAll(strings[4] + num1 + "" + num2 + "", random.nextInt(endNumber - startNumber) + startNumber + "");
                } catch (Exception e) {
                    // a range that cannot be applied stays as it is
                }
            }
            return nCommand;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public void save() {
        SimpleConfig cfg = this.getPlugin().getDataConfig();
        cfg.set(this.keyFor(strings[9]), enabled);
        cfg.set(this.keyFor(strings[0]), this.getConsoleCommands());
        cfg.set(this.keyFor(strings[1]), this.getChance());
        cfg.set(this.keyFor(strings[2]), this.getRequirements());
        saveableItem.saveTo(this.getPlugin().getDataConfig(), strings[7] + this.getName(), false);
        cfg.saveConfig();
    }

    public String listCrates(boolean remove) {
        try {
            boolean flag = isUnsuppressed();
            if (flag) {
                if (!remove) {
                    List items = new ArrayList<>();
                    for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
                        boolean in = crate.getRewards().contains(this);
                        if (flag)
                            if (in)
                                items.add(crate.getName());
                    }
                    return items.toString();
                } else {
                    this.getPlugin().getDataConfig().set(strings[7] + this.getName(), null);
                    this.getPlugin().getDataConfig().saveConfig();
                    plugin.getRewards().remove(this.getName());
                }
            }
            return "";
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public String getDisplayName(boolean previousKey) {
        try {
            boolean flag = isUnsuppressed();
            if (!flag)
                return this.name;
            SaveableItemBuilder builder = this.saveableItem;
            if (!previousKey && (builder == null || !builder.hasName()))
                return this.name;
            String string = builder.getName();
            if (string.equalsIgnoreCase("")) {
                this.saveableItem.setName(null);
                return this.saveableItem.getName();
            }
            return string;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public boolean hasSameName(Reward r) {
        return r.getName().equalsIgnoreCase(this.getName());
    }

    @Override
    public String toString() {
        return this.getName();
    }

    public String keyFor(String key) {
        return strings[7] + this.getName() + "" + key;
    }

    public boolean isConsumable() {
        return this.consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    // An empty command list gets one blank entry.
    public ArrayList<String> getConsoleCommands() {
        try {
            boolean flag = isUnsuppressed();
            ArrayList<String> ret = this.consoleCommands;
            if (flag && ret != null && ret.isEmpty())
                ret.add("");
            return ret;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public void setConsoleCommands(ArrayList<String> consoleCommands) {
        this.consoleCommands = consoleCommands;
    }

    public List<String> getPlayerCommands() throws Exception {
        boolean flag = isUnsuppressed();
        List<String> commands = this.playerCommands;
        if (flag && commands != null && commands.isEmpty())
            commands.add("");
        return commands;
    }

    public void setPlayerCommands(ArrayList<String> playerCommands) {this.playerCommands = playerCommands;}
    public List<String> getPlayerMessages() {return this.playerMessages;}
    public String getTitle() {return this.title;}
    public List<String> getLore() {return this.lore;}
    public void setTitle(String title) {this.title = title;}
    public void setLore(List<String> lore) {this.lore = lore;}
    public String getName() {return this.name;}
    public void setName(String name) {this.name = name;}
    public double getChance() {return this.chance;}
    public void setChance(double chance) {this.chance = chance;}
    public RevoltCrates getPlugin() {return plugin;}
    public void setPlugin(RevoltCrates plugin) {this.plugin = plugin;}
    public FileConfiguration getConfig() {return config;}
    public void setConfig(SimpleConfig config) {this.config = config;}
    public void setChance(int chance) {this.chance = chance;}

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ItemBuilder getDisplayItem() {return this.displayItem;}
    public void setDisplayItem(ItemBuilder displayItem) {this.displayItem = displayItem;}
    public SaveableItemBuilder getSaveableItem() {return this.saveableItem;}
    public void setSaveableItem(SaveableItemBuilder saveableItem) {this.saveableItem = saveableItem;}
    public List<String> getRequirements() {return requirementsList;}
    public void setRequirements(List<String> requirementsList) {this.requirementsList = requirementsList;}
    public List<String> getSubRewards() {return this.subRewards;}
    public void setSubRewards(List<String> subRewards) {this.subRewards = subRewards;}
    public void addSubReward(String sub) {
        this.subRewards.add(sub);
    }
    public static void setSuppressed(boolean suppressed) {Reward.suppressed = suppressed;}
    public static boolean isSuppressed() {return suppressed;}

    private static char[] toCharsAdjusted(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] ^= 1;
        return chars;
    }

    private static String xor(char[] chars, int key) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 54; break;
                case 1: mask = 13; break;
                case 2: mask = 8; break;
                case 3: mask = 1; break;
                case 4: mask = 81; break;
                case 5: mask = 2; break;
                default: mask = 1; break;
            }
            chars[i] ^= key ^ mask;
        }
        return String.valueOf(chars).intern();
    }

    public static boolean isUnsuppressed() throws Exception {
        return !isSuppressed();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
