package me.PM2.revoltCrates.config;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the plug-in's data folder, loaded by name, that can save and reload itself.
 */
public class SimpleConfig extends YamlConfiguration {

    private final String fileName;
    private boolean copyDefault;
    private boolean addDefaults;

    public SimpleConfig(String fileName) {
        this.fileName = fileName;
        // TODO fill: create or copy the file, then load it
    }

    public SimpleConfig(String fileName, boolean copyDefault, boolean addDefaults) {
        this.fileName = fileName;
        this.copyDefault = copyDefault;
        this.addDefaults = addDefaults;
        // TODO fill: create or copy the file, then load it
    }

    public void saveConfig() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }

    public void reload() {
        // TODO fill
        throw new UnsupportedOperationException("not yet");
    }
}
