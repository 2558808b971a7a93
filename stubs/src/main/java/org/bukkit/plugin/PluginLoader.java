// Stand-in for the server's org.bukkit.plugin.PluginLoader (Bukkit API): enabling (for the host) and disabling a plug-in.
package org.bukkit.plugin;

public interface PluginLoader {
    // Marks the plug-in enabled, then calls its onEnable (if it was disabled).
    void enablePlugin(Plugin plugin);

    // Marks the plug-in disabled, then calls its onDisable (if it was enabled).
    void disablePlugin(Plugin plugin);
}
