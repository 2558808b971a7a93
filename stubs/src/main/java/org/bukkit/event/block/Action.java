// Stand-in for the server's org.bukkit.event.block.Action (Bukkit API): only the constants this plug-in names.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK
}
