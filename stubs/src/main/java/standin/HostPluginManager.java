// A stand-in host for trying the plug-in, not a server: registers listeners by printing their @EventHandler methods; it fires no events.
package standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

final class HostPluginManager implements PluginManager {
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // No check that the plug-in is enabled; Bukkit throws IllegalPluginAccessException for a
        // disabled one.
        List<String> handlers = new ArrayList<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(method.getName() + "(" + method.getParameterTypes()[0].getSimpleName() + ")");
            }
        }
        Host.say("listener " + listener.getClass().getName() + " registered by "
                + (plugin == null ? "null" : plugin.getName()) + ", handlers " + handlers);
    }
}
