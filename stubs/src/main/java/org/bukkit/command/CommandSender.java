// Stand-in for the server's org.bukkit.command.CommandSender (Bukkit API): only the members this plug-in calls (isOp/hasPermission are on Permissible/ServerOperator on the server).
package org.bukkit.command;

public interface CommandSender {
    String getName();

    boolean isOp();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
