// Stand-in for the server's org.bukkit.plugin.PluginDescriptionFile (Bukkit API): name, version and main class read from plugin.yml text.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Keeps only name, version and main, each as the string of any non-null value, whereas Bukkit also
 * reads commands, dependencies and more, and checks the name's characters.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        Object data;
        try {
            data = new Yaml().load(reader);
        } catch (YAMLException e) {
            throw new InvalidDescriptionException(e, "plugin.yml is not valid YAML");
        }
        if (!(data instanceof Map<?, ?> map)) {
            throw new InvalidDescriptionException(null, "plugin.yml is not a map");
        }
        name = required(map, "name");
        version = required(map, "version");
        main = required(map, "main");
    }

    private static String required(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) {
            throw new InvalidDescriptionException(null, key + " is not defined in plugin.yml");
        }
        return value.toString();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }
}
