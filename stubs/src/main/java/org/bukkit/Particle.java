// Stand-in for the server's org.bukkit.Particle (Bukkit API): the plug-in only calls valueOf with names from its config, so no constant is declared.
package org.bukkit;

public enum Particle {
}
