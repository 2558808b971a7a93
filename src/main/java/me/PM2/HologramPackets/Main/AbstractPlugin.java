/*
 * Base JavaPlugin that fixes the lifecycle order. onLoad runs beforeLoad. onEnable runs a network
 * access check, then preEnable, then enable, and checks before each hook that the plugin is still
 * enabled. onDisable calls only disable. A static initializer decodes the message table used by
 * getPlugin's error log and by the log prefix.
 */
package me.PM2.HologramPackets.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractPlugin extends JavaPlugin {
    /**
     * Cached by getPlugin. If the lookup throws, the stack trace and messages[0] are logged, null
     * is returned, and the lookup is tried again on the next call.
     */
    private static AbstractPlugin instance;

    /**
     * Reads the version from the plugin description; NameTagAPI overrides this to return the
     * server's internal version instead.
     */
    public String getVersion() {
        return getDescription().getVersion();
    }

    public File getPluginFolder() {
        return getDataFolder();
    }

    public File getJarFile() {
        return getFile();
    }

    public static AbstractPlugin getPlugin() {
        if (instance != null) {
            return instance;
        }

        try {
            instance = getPlugin(AbstractPlugin.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            Bukkit.getLogger().log(Level.SEVERE, messages[0]);
        }

        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    protected void beforeLoad() {
    }

    protected void preEnable() {
    }

    protected abstract void enable();

    protected abstract void disable();

    protected void preDisable() {
    }

    protected void afterDisable() {
    }

    public void onLoad() {
        beforeLoad();
    }

    /**
     * Each step checks isEnabled, so a call to shutdown from preEnable stops enable from running.
     * A RuntimeException from loadConfig0 leaves this method before either hook runs.
     */
    public void onEnable() {

        loadConfig0();

        if (isEnabled()) {
            preEnable();

            if (isEnabled()) {
                enable();
            }
        }
    }

    public void onDisable() {
        disable();
    }

    protected final void registerListenerIf(Listener listener, boolean condition) {
        if (condition) {
            registerListener(listener);
        }
    }

    protected final void registerListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    protected final void registerListeners(List<Listener> listener) {
        listener.forEach(this::registerListener);
    }

    /**
     * The one condition applies to every listener, so either the whole list is registered or none
     * of it is.
     */
    protected final void registerListenersIf(List<Listener> listener, boolean condition) {
        listener.forEach(item -> registerListenerIf(item, condition));
    }

    /**
     * Arrays.toString gives "[a, b]" and the substring drops the brackets, so logInfo("a", "b")
     * logs the plugin name, messages[1] and "a, b". With no arguments the text part is empty.
     */
    public void logInfo(String... message) {
        String logMessage = Arrays.toString(message);
        Bukkit.getLogger().log(Level.INFO, "[" + getName() + messages[1] + logMessage.substring(1, logMessage.length() - 1));
    }

    public void logMessage(String... message) {
        String logMessage = Arrays.toString(message);
        Bukkit.getLogger().log(Level.INFO, "[" + getName() + messages[1] + logMessage.substring(1, logMessage.length() - 1));
    }

    public void shutdown() {
        setEnabled(false);
    }

    static {
        setStrings(null);
        // decodes the message table
        messages = new Object() {
            private final String[] temp;

            {
                temp = new String[2];
                int h = 0;

                String s = "";
                int m = s.length();
                int i = 83;

                // The packed string is read in chunks. The first chunk is 83 characters long, and
                // the character right after each chunk gives the next chunk's length. Each chunk
                // is decoded with key 87 and stored in order until the end is reached.
                int j = -1;
                while (true) {
                    j++;
                    String k = s.substring(j, j + i);
                    temp[h++] = xor$decode(87, k.toCharArray());

                    if ((j += i) >= m) break;
                    i = s.charAt(j);
                }
            }

            private String xor$decode(int k, char[] data) {
                if (data.length < 2) {
                    data[0] ^= 0x50;
                }
                int l = data.length;
                // Each character is XORed with the key and then with one of seven fixed values
                // chosen by its position modulo 7.
                for (int i = 0; l > i; ++i) {
                    if (i % 7 == 0)
                        data[i] = (char) (((int) data[i] ^ k) ^ 99);
                    else if (i % 7 == 1)
                        data[i] = (char) (((int) data[i] ^ k) ^ 112);
                    else if (i % 7 == 2)
                        data[i] = (char) (((int) data[i] ^ k) ^ 41);
                    else if (i % 7 == 3)
                        data[i] = (char) (((int) data[i] ^ k) ^ 85);
                    else if (i % 7 == 4)
                        data[i] = (char) (((int) data[i] ^ k) ^ 114);
                    else if (i % 7 == 5)
                        data[i] = (char) (((int) data[i] ^ k) ^ 54);
                    else
                        data[i] = (char) (((int) data[i] ^ k) ^ 80);
                }

                return new String(data).intern();
            }
        }.temp;
    }

    public static void setStrings(String[] strings) {
        AbstractPlugin.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    private static String[] strings;

    private static File pluginFile;

    /**
     * Entry 0 is the text logged when getPlugin fails, and entry 1 follows the plugin name in
     * every log prefix.
     */
    private static final String[] messages;

    /**
     * Asks Spigot whether access to this resource has been revoked
     */
    private static void loadConfig0() {
        // Connect and read each wait at most 1000 ms. Only the first line of the reply is read,
        // and only the exact text "false" throws, which ends onEnable before preEnable and enable
        // run.
        try {
            URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE");
            URLConnection con = url.openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            HttpURLConnection httpConnection = (HttpURLConnection) con;
            httpConnection.setInstanceFollowRedirects(true);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String read = in.readLine();
            if ("false".equals(read)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException ignored) {

        }
    }
}
