// Stand-in for the server's org.bukkit.command.PluginCommand (Bukkit API): the plug-in reaches its (String, Plugin) constructor by reflection.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;

    protected PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }
}
