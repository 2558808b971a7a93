/*
 * A YAML configuration tied to one file in the providing plugin's data folder. If the file is
 * missing, it is created either from the jar's bundled copy or as an empty file. With addDefaults,
 * the bundled copy is also loaded as defaults, which fill in keys the file lacks. I/O and parse
 * errors are printed, not thrown, so a failed load leaves whatever was read.
 */
package me.PM2.revoltCrates.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file of the plug-in's data folder, loaded by name, that can save and reload itself.
 */
public class SimpleConfig extends YamlConfiguration {

    private final File file;

    public SimpleConfig(String fileName) {
        // Both flags are on: copy the bundled file when missing and use it for defaults.
        this(fileName, true, true);
    }

    // copyDefault: a new file starts as the jar's copy, if the jar has one; addDefaults: the jar's copy gives the defaults
    public SimpleConfig(String fileName, boolean copyDefault, boolean addDefaults) {
        // The plugin is the one whose class loader loaded SimpleConfig.
        JavaPlugin plugin = JavaPlugin.getProvidingPlugin(SimpleConfig.class);
        this.file = new File(plugin.getDataFolder(), fileName);
        // The stream is null when addDefaults is off or the jar has no such resource, and
        // try-with-resources closes it.
        try (InputStream bundled = addDefaults ? getClass().getClassLoader().getResourceAsStream(fileName) : null) {
            if (!file.exists()) {
                if (copyDefault && getClass().getClassLoader().getResource(fileName) != null) {
                    plugin.saveResource(fileName, false);
                } else {
                    // Parent folders are made first so createNewFile does not fail on a missing
                    // folder.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            }
            if (bundled != null) {
                YamlConfiguration defaults = new YamlConfiguration();
                // The bundled bytes are read as UTF-8 text.
                defaults.loadFromString(new String(bundled.readAllBytes(), StandardCharsets.UTF_8));
                setDefaults(defaults);
            }
        } catch (IOException | InvalidConfigurationException e) {
            System.out.println(e);
        }
        // Runs even after a failure above.
        reload();
    }

    public void saveConfig() {
        try {
            save(file);
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    public void reload() {
        try {
            load(file);
        } catch (IOException | InvalidConfigurationException e) {
            System.out.println(e);
        }
    }
}
