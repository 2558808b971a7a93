// Stand-in for the server's org.bukkit.event.block.Action (Bukkit API): only the constant this plug-in names.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
