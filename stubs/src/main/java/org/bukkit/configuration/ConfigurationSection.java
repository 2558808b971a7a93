// Stand-in for the server's org.bukkit.configuration.ConfigurationSection (Bukkit API): only the members this plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    // Keys in insertion (file) order; deep adds the dotted paths of nested sections.
    Set<String> getKeys(boolean deep);

    Object get(String path);

    // A null value deletes the path.
    void set(String path, Object value);

    boolean isSet(String path);

    boolean contains(String path);

    int getInt(String path);

    long getLong(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    String getString(String path);

    List<String> getStringList(String path);

    // null when the path holds no item.
    ItemStack getItemStack(String path);

    // null when there is no section at the path.
    ConfigurationSection getConfigurationSection(String path);
}
