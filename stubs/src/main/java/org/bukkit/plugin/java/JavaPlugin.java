// Stand-in for the server's org.bukkit.plugin.java.JavaPlugin (Bukkit API): the members this plug-in calls, plus init, the host's hook.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

/**
 * Any code may construct this class and call init, unlike Bukkit, whose no-argument constructor
 * demands a plugin class loader and whose init is package-private.
 */
public abstract class JavaPlugin implements Plugin {
    private static final List<JavaPlugin> STARTED = new CopyOnWriteArrayList<>();
    /**
     * Only flips the enabled state, whereas Bukkit's loader also fires PluginEnableEvent or
     * PluginDisableEvent.
     */
    private static final PluginLoader LOADER = new PluginLoader() {
        @Override
        public void enablePlugin(Plugin plugin) {
            ((JavaPlugin) plugin).setEnabled(true);
        }

        @Override
        public void disablePlugin(Plugin plugin) {
            ((JavaPlugin) plugin).setEnabled(false);
        }
    };

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private Logger logger;
    private boolean enabled;
    private FileConfiguration config;

    public JavaPlugin() {
    }

    // The host's hook: called once right after the plug-in is constructed, before onLoad.
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        // A plain Logger named after the plug-in, not Bukkit's PluginLogger with its name prefix.
        this.logger = Logger.getLogger(description.getName());
        STARTED.add(this);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    protected File getFile() {
        return file;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    // As on the server: a change of state calls onEnable or onDisable.
    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public PluginLoader getPluginLoader() {
        return LOADER;
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    // Reads <data folder>/config.yml, with the jar's config.yml (if any) as defaults.
    @Override
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream in = openResource("config.yml")) {
            if (in != null) {
                YamlConfiguration defaults = new YamlConfiguration();
                defaults.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                config.setDefaults(defaults);
            }
        } catch (IOException | InvalidConfigurationException e) {
            logger.log(Level.SEVERE, "Cannot load the jar's config.yml", e);
        }
    }

    // Creates the data folder; copies the jar's config.yml there if the jar has one and the file is absent.
    @Override
    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        // Skips the copy when the jar lacks config.yml, whereas Bukkit calls saveResource whenever
        // the file is absent and so throws in that case.
        if (!new File(dataFolder, "config.yml").exists() && getClass().getClassLoader().getResource("config.yml") != null) {
            saveResource("config.yml", false);
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = openResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            }
            // Returns silently, where Bukkit logs a warning that the file already exists.
            if (out.exists() && !replace) {
                return;
            }
            out.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + resourcePath + " to " + out, e);
        }
    }

    private InputStream openResource(String name) throws IOException {
        URL url = getClass().getClassLoader().getResource(name);
        if (url == null) {
            return null;
        }
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        return connection.getInputStream();
    }

    // From the plug-ins the host has initialised.
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // Takes the first started plug-in that is an instance of clazz, whereas Bukkit looks up
        // clazz's own plugin class loader.
        for (JavaPlugin plugin : STARTED) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not a started plug-in");
    }

    // The started plug-in whose class loader loaded clazz.
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        for (JavaPlugin plugin : STARTED) {
            if (plugin.getClass().getClassLoader() == clazz.getClassLoader()) {
                return plugin;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not from a started plug-in");
    }
}
