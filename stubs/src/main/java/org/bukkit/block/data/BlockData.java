// Stand-in for the server's org.bukkit.block.data.BlockData (Bukkit API): the plug-in only stores and passes these values.
package org.bukkit.block.data;

public interface BlockData {
}
