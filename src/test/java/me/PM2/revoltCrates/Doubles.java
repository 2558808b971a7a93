/*
 * Gives the test classes shared doubles: a plug-in started once with a temporary data folder,
 * proxies of Bukkit interfaces, and a packet handler that records its work. The proxies answer
 * calls by method name and log the calls they have no answer for. The handler turns packets and
 * entity changes into readable strings. dataFolder must have run before anything that looks up the
 * plug-in, and write calls it itself. The string forms built by RecordingHandler are exactly what
 * the other tests compare against.
 */
package me.PM2.revoltCrates;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.HologramPackets.AbstractNMSHandler;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

// Test doubles: a started plug-in with a temporary data folder, named proxies, and a handler that records packets.
public final class Doubles {

    /**
     * Static, so every test class in the JVM shares one folder and one started plug-in; it is null
     * until first use.
     */
    private static File dataFolder;

    private Doubles() {
    }

    static final class TestPlugin extends JavaPlugin {
    }

    // The data folder of the one plug-in started for the tests (SimpleConfig finds it through getProvidingPlugin).
    public static synchronized File dataFolder() {
        // The null check inside a synchronized method means the folder is created and init is
        // called only once, even if tests run on several threads.
        if (dataFolder == null) {
            try {
                dataFolder = Files.createTempDirectory("crates-test").toFile();
                // The description is parsed from a three-key YAML text, and the loader and jar
                // file are passed as null.
                new TestPlugin().init(null, new PluginDescriptionFile(new StringReader("name: Test\nversion: 1\nmain: Test")), dataFolder, null);
            } catch (Exception e) {
                // Wrapped unchecked so callers need no throws clause; any test that needs the
                // folder then fails with this cause.
                throw new IllegalStateException(e);
            }
        }
        return dataFolder;
    }

    public static void write(String fileName, String text) throws IOException {
        File file = new File(dataFolder(), fileName);
        // Creates parent folders such as crates/ on a fresh folder; the result is ignored, so a
        // folder that already exists is fine.
        file.getParentFile().mkdirs();
        // Replaces any earlier file of that name, so writing the same name twice keeps only the
        // second text.
        Files.writeString(file.toPath(), text);
    }

    public static Location loc(double x, double y, double z) {
        // With both worlds null, two locations built here are equal when their coordinates match,
        // which the tests rely on in assertEquals.
        return new Location(null, x, y, z);
    }

    // A proxy that is only itself (toString: its name); answers are method name / value pairs, every other call
    // is recorded in calls (if given) and returns the type's default.
    public static <T> T fake(Class<T> type, String name, List<String> calls, Object... answers) {
        Map<String, Object> map = new HashMap<>();
        // Answers are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException, and a
        // repeated method name keeps its last value.
        for (int i = 0; i < answers.length; i += 2) {
            map.put((String) answers[i], answers[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // These Object methods come first so a proxy can be a HashMap key by identity and
            // prints as its name inside recorded packets.
            switch (method.getName()) {
                case "toString": return name;
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                default:
            }
            // An answered method is never recorded; for example, in UtilsTest getInventory is
            // answered, so only dropItem shows up in calls.
            if (map.containsKey(method.getName())) {
                return map.get(method.getName());
            }
            if (calls != null) {
                // The entry is the proxy's name, a dot, the method and its arguments in list form,
                // e.g. "world.dropItem[...]", or "()" when there are none.
                calls.add(name + "." + method.getName() + (args == null ? "()" : Arrays.asList(args).toString()));
            }
            Class<?> returns = method.getReturnType();
            // A one-element array of a primitive type holds that type's default, so int gives 0
            // and boolean gives false; reference and void returns give null.
            return returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : null;
        }));
    }

    public static Player player(String name) {
        return fake(Player.class, name, null);
    }

    public static LivingEntity living(String name, int id) {
        // Only the entity id is answered, so every other LivingEntity call returns its default.
        return fake(LivingEntity.class, name, null, "getEntityId", id);
    }

    // Packets are texts naming what they do to which entity; sent lists "player <- packet", done the entity changes.
    public static final class RecordingHandler extends AbstractNMSHandler {
        public final List<String> sent = new ArrayList<>();
        public final List<String> done = new ArrayList<>();

        /**
         * Entries are kept in call order, so tests compare the whole list rather than its contents
         * alone.
         */
        public void sendPacket(Player player, Object packet) { sent.add(player + " <- " + packet); }
        /**
         * The returned string "stand:" plus the label serves as the entity object, so it reappears
         * in every packet text, e.g. "spawn stand:Hi".
         */
        public Object createNamedArmorStand(String label, Location loc, boolean useGravity) { done.add("stand " + label + " at y " + loc.getY()); return "stand:" + label; }
        /**
         * Each call makes a new proxy with id 1, so two conversions of the same value are never
         * equal.
         */
        public LivingEntity getLivingEntity(Object nms) { return living(String.valueOf(nms), 1); }
        public Object createMobPacket(LivingEntity living) { return "spawn " + living; }
        public Object createMetadataPacket(Object entity) { return "meta " + entity; }
        /**
         * Reads item.getType(), so a null item throws here.
         */
        public Object createHelmetPacket(Object entity, ItemStack item) { return "head " + entity + " " + item.getType(); }
        public Object createDestroyPacket(Object entity) { return "destroy " + entity; }
        public Object createEntityTeleportPacket(Object entity) { return "tp " + entity; }
        public void setPosition(Object entity, float x, float y, float z) { done.add("pos " + entity + " " + x + " " + y + " " + z); }
        public void setItem(Object entity, ItemStack item) { done.add("item " + entity + " " + item.getType()); }
        public void setHeadRotation(Object entity, float x, float y, float z) { }
        public void setRotation(Object entity, float yaw, float pitch, float bodyYaw) { }
        public void updateCustomName(Player p, org.bukkit.entity.Entity mob, String s) { }
        public Object getDataWatcher(LivingEntity entity) { return null; }
        public void moveTo(Object entity, float x, float y, float z) { }
        public void setVelocity(Object entity, float x, float y, float z) { }
        /**
         * Returns its argument, so the entity and its "NMS" form are the same string that the
         * packets name.
         */
        public Object getNmsEntity(Object entity) { return entity; }
        public void setCustomName(Object nmsEntity, String name) { }
        public Object toPacketLocation(Location location) { return null; }
        public Object createMainHandPacket(Object entity, ItemStack item) { return null; }
        public Object createOffHandPacket(Object entity, ItemStack item) { return null; }
        public Object createBlockChangePacket(Location location) { return null; }
        public void setInvisible(Object entity, boolean invisible) { }
        public String getCustomName(Object obj) { return null; }
        public Object createTeleportPacket(Location location) { return null; }
        public Object createEnderChestLidPacket(Location location, boolean open) { return null; }
        public Object createBlockPacket(Location location) { return null; }
        public Object createChestLidPacket(Location location, boolean open) { return null; }
        public void sendPacketAt(Location location, Object packet) { }
        public void sendLocation(Player player, Location location) { }
        public Object createItemAtLocation(Location location, ItemStack item) { return null; }
        public Object getEntityId(Object packet) { return null; }
        public void injectHandler(Player player) { }
        public void removeHandler(Player player) { }
    }
}
