// Stand-in for the server's org.bukkit.WorldCreator (Bukkit API): only the members this plug-in calls.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    // Read by Server.createWorld implementations.
    public String name() {
        return name;
    }
}
