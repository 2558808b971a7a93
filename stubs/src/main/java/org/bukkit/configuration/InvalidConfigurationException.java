// Stand-in for the server's org.bukkit.configuration.InvalidConfigurationException (Bukkit API): thrown for text that is not a valid configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
