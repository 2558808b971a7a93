// Stand-in for the server's org.bukkit.plugin.InvalidDescriptionException (Bukkit API): plugin.yml is not valid.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(Throwable cause, String message) {
        super(message, cause);
    }
}
