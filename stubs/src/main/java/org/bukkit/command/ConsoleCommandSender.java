// Stand-in for the server's org.bukkit.command.ConsoleCommandSender (Bukkit API): used as a type only.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
