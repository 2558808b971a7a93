// Stand-in for the server's org.bukkit.configuration.Configuration (Bukkit API): a root section that may have defaults.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    void setDefaults(Configuration defaults);

    Configuration getDefaults();
}
