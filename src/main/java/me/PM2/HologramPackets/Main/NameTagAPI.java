/*
 * Ties the name-tag features to a RevoltCrates host and loads the INMSHandler that matches the
 * running server. init must store the host before setup, because setup passes it to loadHandler.
 * loadHandler builds a class name around the server's version segment, remaps it and instantiates
 * it reflectively. The handler and version are static, so getNmsHandler, getVersion and
 * refreshAllPlayers see null until loading succeeds.
 */
package me.PM2.HologramPackets.Main;

import java.util.Arrays;
import java.util.List;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.listener.PlayerJoinListener;
import me.PM2.HologramPackets.Main.listener.PlayerQuitListener;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.NameRemapper;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class NameTagAPI extends AbstractPlugin {
    private long enabledAt;
    public static String nmsVersion;
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing listeners throws
     * UnsupportedOperationException.
     */
    public static final List<Listener> listeners;
    private static INMSHandler nmsHandler;
    private static NameTagAPI instance;
    private static RevoltCrates plugin;

    public static INMSHandler getNmsHandler() {
        return nmsHandler;
    }

    public static NameTagAPI getInstance() {
        return instance;
    }

    @Override
    protected void enable() {
        recordStartTime();
        setInstance();
        // The elapsed time is measured from recordStartTime just above, so it covers only
        // setInstance.
        logInfo(strings2[1] + (System.currentTimeMillis() - enabledAt) + strings2[3]);
    }

    @Override
    protected void disable() {
        logInfo(strings2[0]);
    }

    public static void init(RevoltCrates crates) {
        NameTagAPI.plugin = crates;
    }

    public static void setup() {
        loadHandler(plugin);
    }

    public static void loadHandler(RevoltCrates crates) {
        String packageName = crates.getServer().getClass().getPackage().getName();
        // The version is the text after the last dot of the server class's package name, so a
        // package a.b.vX gives vX. With no dot, lastIndexOf returns -1 and the whole name is used.
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        NameTagAPI.nmsVersion = version;
        try {
            Class<?> clazz = Class.forName(NameRemapper.remapTypeName(strings2[4] + version + strings2[2]));
            // A class that does not implement INMSHandler, a missing class, or a missing public
            // no-argument constructor all leave nmsHandler unchanged; only exceptions are printed.
            if (!INMSHandler.class.isAssignableFrom(clazz)) {
                return;
            }
            nmsHandler = (INMSHandler) clazz.getConstructor().newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setInstance() {
        NameTagAPI.instance = this;
    }

    private void recordStartTime() {
        enabledAt = System.currentTimeMillis();
    }

    /**
     * Dereferences the handler for each online player, so loadHandler must have succeeded first
     * whenever anyone is online.
     */
    public static void refreshAllPlayers() {
        Bukkit.getOnlinePlayers().forEach(player -> {
            getNmsHandler().refreshPlayer(player);
            getNmsHandler().clearNameTags(player);
        });


    }


    /**
     * Returns the NMS version found by loadHandler
     *
     * @return the version
     */
    @Override
    public String getVersion() {
        // Replaces the plugin-description version from AbstractPlugin, so this is null until
        // loadHandler runs.
        return NameTagAPI.nmsVersion;
    }

    static {
        // decodes the message table, which is split over two strings with their own keys
        strings2 = new Object() {
            private final String[] temp;

            {
                temp = new String[5];
                int h = 0;
                String s = "";
                int m = s.length();
                int i = 55;
                int key = 71;
                boolean secondPart = false;

                // Two packed strings are read in turn. The first starts with a 55-character chunk
                // and key 71, the second with a 2-character chunk and key 38. Within each string,
                // the character after a chunk gives the next chunk's length, and the flag stops
                // the loop after the second string ends.
                int j = -1;
                while (true) {
                    j++;
                    String k = s.substring(j, j + i);
                    temp[h++] = xor$decode(key, k.toCharArray());
                    if ((j += i) < m) {
                        i = s.charAt(j);
                        continue;
                    }
                    if (secondPart) {
                        break;
                    }
                    s = "";
                    m = s.length();
                    i = 2;
                    j = -1;
                    key = 38;
                    secondPart = true;
                }
            }

            private String xor$decode(int k, char[] data) {
                if (data.length < 2) {
                    data[0] ^= 0x17;
                }
                int l = data.length;
                for (int i = 0; l > i; ++i) {
                    if (i % 7 == 0)
                        data[i] = (char) (((int) data[i] ^ k) ^ 8);
                    else if (i % 7 == 1)
                        data[i] = (char) (((int) data[i] ^ k) ^ 114);
                    else if (i % 7 == 2)
                        data[i] = (char) (((int) data[i] ^ k) ^ 43);
                    else if (i % 7 == 3)
                        data[i] = (char) (((int) data[i] ^ k) ^ 98);
                    else if (i % 7 == 4)
                        data[i] = (char) (((int) data[i] ^ k) ^ 93);
                    else if (i % 7 == 5)
                        data[i] = (char) (((int) data[i] ^ k) ^ 121);
                    else
                        data[i] = (char) (((int) data[i] ^ k) ^ 23);
                }
                return new String(data).intern();
            }
        }.temp;

        // The listeners are built only after strings2 is filled, because class initialization runs
        // this block from top to bottom.
        listeners = Arrays.asList(new PlayerJoinListener(), new PlayerQuitListener());
    }

    private static final String[] strings2;
}
