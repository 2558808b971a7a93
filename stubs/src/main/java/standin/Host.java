// A stand-in host for trying the plug-in, not a server: loads the jar in args[0] as a server would, calls init/onLoad/onEnable/onDisable and prints what happens.
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Drives one jar through construction, init, onLoad, enable and disable in a row, printing each
 * step and, instead of stopping, any exception chain.
 */
public final class Host {
    private Host() {
    }

    static void say(String line) {
        System.out.println("[host] " + line);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Host <plug-in jar>");
            System.exit(2);
        }
        printLogRecords();
        File jar = new File(args[0]).getAbsoluteFile();
        if (!jar.isFile()) {
            say("no plug-in jar at " + jar + " (build it first)");
            System.exit(1);
        }

        PluginDescriptionFile description;
        try (JarFile jarFile = new JarFile(jar)) {
            ZipEntry entry = jarFile.getEntry("plugin.yml");
            if (entry == null) {
                say(jar + " has no plugin.yml");
                System.exit(1);
                return;
            }
            try (InputStreamReader reader = new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8)) {
                description = new PluginDescriptionFile(reader);
            }
        }
        say("plugin.yml: " + description.getName() + " " + description.getVersion() + ", main " + description.getMain());

        // A server would use a folder named after the plug-in beside its jar, but here it is under
        // target/standin-data.
        File dataFolder = new File("target/standin-data", description.getName()).getAbsoluteFile();
        dataFolder.mkdirs();
        HostServer server = new HostServer();
        Bukkit.setServer(server);

        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader())) {
            JavaPlugin plugin;
            try {
                Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
                plugin = main.getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                report("constructing " + description.getMain(), t);
                return;
            }
            plugin.init(server, description, dataFolder, jar);
            say("data folder " + dataFolder);

            step("onLoad", plugin::onLoad);
            step("onEnable", () -> plugin.getPluginLoader().enablePlugin(plugin));
            // Counts the tasks the scheduler still holds, and since it never runs them, one-shot
            // tasks stay counted until cancelled.
            say("after onEnable: enabled=" + plugin.isEnabled() + ", " + server.getScheduler().pendingCount() + " task(s) pending");
            if (plugin.isEnabled()) {
                step("onDisable", () -> plugin.getPluginLoader().disablePlugin(plugin));
            } else {
                say("the plug-in disabled itself; onDisable already ran");
            }
        }
    }

    private static void step(String name, Runnable call) {
        say(name + " ...");
        try {
            call.run();
            say(name + " returned");
        } catch (Throwable t) {
            report(name, t);
        }
    }

    // The exception and its cause chain, with the frame each was thrown from.
    private static void report(String what, Throwable t) {
        say(what + " failed:");
        printChain(t);
    }

    private static void printChain(Throwable t) {
        int depth = 0;
        // Stops after 20 causes, so a cyclic cause chain cannot loop forever.
        for (Throwable c = t; c != null && depth < 20; c = c.getCause(), depth++) {
            System.out.println((depth == 0 ? "    " : "    caused by: ") + c);
            if (c.getStackTrace().length > 0) {
                System.out.println("        at " + c.getStackTrace()[0]);
            }
        }
    }

    // Sends every log record (the plug-in's logger and the server's) to stdout, one line each.
    private static void printLogRecords() {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        SimpleFormatter formatter = new SimpleFormatter();
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    printChain(record.getThrown());
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
    }
}
