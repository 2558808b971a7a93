// A stand-in host for trying the plug-in, not a server: the Server the host gives Bukkit. Nobody is online, no command exists, worlds are empty names.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A Server with no players, no commands and name-only worlds, where dispatchCommand only logs and
 * returns false, and block, entity and inventory calls throw UnsupportedOperationException.
 */
final class HostServer implements Server {
    private final HostPluginManager pluginManager = new HostPluginManager();
    private final HostScheduler scheduler = new HostScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Logger logger = Logger.getLogger("Server");
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            Host.say("to console: " + message);
        }
    };

    // A world that is only a name.
    static final class HostWorld implements World {
        private final String name;

        HostWorld(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Item dropItem(Location location, ItemStack item) {
            throw new UnsupportedOperationException("the stand-in host has no entities");
        }

        @Override
        public Block getBlockAt(Location location) {
            throw new UnsupportedOperationException("the stand-in host has no blocks");
        }

        @Override
        public <T extends Entity> T spawn(Location location, Class<T> type) {
            throw new UnsupportedOperationException("the stand-in host has no entities");
        }

        @Override
        public String toString() {
            return "HostWorld{name=" + name + "}";
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public HostScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        Host.say("command from " + (sender == null ? "null" : sender.getName()) + ": /" + commandLine + " (unknown here)");
        return false;
    }

    @Override
    public synchronized World createWorld(WorldCreator creator) {
        // Reuses an existing world of the same name, as a server does, but loads or generates
        // nothing.
        return worlds.computeIfAbsent(creator.name(), HostWorld::new);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.of();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public synchronized List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public synchronized World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        throw new UnsupportedOperationException("the stand-in host has no inventories");
    }
}
