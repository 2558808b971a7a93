/*
 * Shows a floating text label to chosen players by building an invisible armor stand through
 * reflection on the server's internal classes, then sending it to each viewer as raw packets. A
 * static initializer fills a name table, takes a version segment from the server class name, and
 * resolves each class, constructor and method once. Each instance then creates its entity, reads
 * its id and builds its spawn and destroy packets up front. showTo and hideFrom keep the viewer
 * set in step with spawn and destroy packets, while moveTo and setText change the server-side
 * entity and resend entity-info or metadata packets to every viewer. A guard array from
 * PacketHologram, read by sendPacket and most public methods, makes them stop early when it is
 * non-null.
 */
package me.PM2.revoltCrates.hologramHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.utils.NameRemapper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Hologram {

    /**
     * Version segment spliced between the package prefix and the simple name in loadNmsClass and
     * loadCraftClass, so it must be set before either is called.
     */
    private static String nmsVersion;
    /**
     * Cached on the first successful sendPacket and reused for every later packet and player.
     */
    private static Method sendMethod;
    private static final Class<?> craftWorldClass;
    private static final Class<?> nmsWorldClass;
    private static final Class<?> armorStandClass;
    private static final Class<?> spawnPacketClass;
    private static final Class<?> destroyPacketClass;
    private static final Class<?> metadataPacketClass;
    private static final Class<?> entityInfoPacketClass;
    private static final Class<?> entityClass;
    private static final Class<?> dataWatcherClass;
    private static final Class<?> entityTypeClass;
    private static Constructor<?> armorStandCtor;
    private static Constructor<?> spawnPacketCtor;
    private static Constructor<?> destroyPacketCtor;
    private static Constructor<?> metadataPacketCtor;
    private static Constructor<?> entityInfoPacketCtor;
    private static Method setInvisibleMethod;
    private static Method setCustomNameVisibleMethod;
    private static Method setCustomNameMethod;
    private static Method getEntityIdMethod;
    private static Method getDataWatcherMethod;
    private static Method teleportMethod;
    private static Method setSmallMethod;

    /**
     * Updated by moveTo only after the teleport call succeeds, so it never points somewhere the
     * entity was not moved to.
     */
    private Location location;
    private String text;

    /**
     * Server-side armor stand object: its teleport, name and visibility setters change the state
     * that later metadata and entity-info packets carry.
     */
    private final Object entity;
    private final int entityId;
    /**
     * Built once from the entity and resent unchanged to every new viewer, so its contents reflect
     * the entity state at construction time.
     */
    private final Object spawnPacket;
    private final Object destroyPacket;
    /**
     * Players who currently have the spawned stand. The Set ignores duplicates, which showTo and
     * hideFrom rely on to send each spawn or destroy only once.
     */
    private final Set<Player> viewers;

    /**
     * Filled by the static block below before any class lookup runs; the indices used throughout
     * refer to entries in it.
     */
    private static final String[] stringTable;

    private static Class<?> loadNmsClass(String name) {
        try {
            // Builds prefix, version and simple name, and lets NameRemapper translate the result
            // before loading. A missing class is printed and rethrown unchecked, which inside a
            // static initializer stops this class from loading.
            return Class.forName(NameRemapper.remapTypeName(stringTable[9]+nmsVersion+""+name));
        } catch (ClassNotFoundException e) {
            System.out.println(e);
            throw new RuntimeException(stringTable[0], e);
        }
    }

    private static Class<?> loadCraftClass(String name) {
        try {
            return Class.forName(NameRemapper.remapTypeName(stringTable[19]+nmsVersion+""+name));
        } catch (ClassNotFoundException e) {
            System.out.println(e);
            throw new RuntimeException(stringTable[10], e);
        }
    }

    private static Object getHandle(Object obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = obj.getClass();
        // Calls a public no-argument method on the object's runtime class, with the name from
        // stringTable[4] passed through NameRemapper for that class.
        return clazz.getMethod(NameRemapper.remapMethodName(stringTable[4], clazz, new Class<?>[0])).invoke(obj);
    }

    private static void sendPacket(Player player, Object packet) {
        RevoltCrates[] guard = PacketHologram.getGuard();
        try {
            Object handle = getHandle(player);
            Class<?> handleClass = handle.getClass();
            // Reads the connection from a public field on the handle, with the field name from
            // stringTable[11] remapped against the handle's class.
            Object connection = handleClass.getField(NameRemapper.remapFieldName(handleClass, stringTable[11])).get(handle);
            // A non-null guard ends the call here, after the handle and connection are read but
            // before any packet goes out.
            if (guard != null) {
                return;
            }

            // The send method is looked up once from the first connection and cached
            if (sendMethod == null) {
                Class<?> connectionClass = connection.getClass();
                Class<?> packetClass = loadNmsClass(stringTable[14]);
                // The lookup uses the connection's runtime class and a packet type loaded through
                // stringTable[14]. Later calls reuse it with any connection, so every player's
                // connection is taken to share that class.
                sendMethod = connectionClass.getMethod(NameRemapper.remapMethodName(stringTable[21], connectionClass, new Class<?>[]{packetClass}), packetClass);
            }

            sendMethod.invoke(connection, packet);

        } catch (NoSuchMethodException | NoSuchFieldException| IllegalAccessException | InvocationTargetException e) {
            System.out.println(e);
        }

    }

    /**
     * Turns plain text into the chat-component type that newer name setters take. The outer class
     * loads it only when the String-typed setter is missing. Inside this class, stringTable means
     * its own four-entry table, not the outer one.
     */
    private static class IChatBaseComponent {
        private static final Logger logger;
        private static final Class<?> chatComponentClass;
        private static Method chatFromStringMethod;

        private static final String[] stringTable;

        static {
            // Decodes the packed string table
            String[] parts = new String[4];
            int startAt = 0;
            String part = "";
            int length = "".length();
            char delimeter = 2;
            int position = -1;
            int key = 51;
            boolean secondBlock = false;

            while (true) {
                position++;
                // Each segment's length is taken from the character right after the previous
                // segment; two blocks are read with different starting lengths and keys, filling
                // the four entries in order.
                parts[startAt++] = decodeChatString(key, xorChatChars(part.substring(position, position + delimeter)));
                if ((position += delimeter) < length) {
                    delimeter = part.charAt(position);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                secondBlock = true;
                part = "";
                length = "".length();
                delimeter = 10;
                position = -1;
                key = 37;
            }

            stringTable = parts;
            logger = Logger.getLogger(IChatBaseComponent.class.getName());
            // Uses entry 1 of this class's own table, while loadNmsClass itself reads the outer
            // table for its prefix.
            chatComponentClass = loadNmsClass(stringTable[1]);
            chatFromStringMethod = null;

            try {
                // Takes the first nested class declared by the chat component type and looks for a
                // public method on it that takes one String.
                Class<?> chatClass = chatComponentClass.getDeclaredClasses()[0];
                chatFromStringMethod = chatClass.getMethod(NameRemapper.remapMethodName("", chatClass, new Class<?>[]{String.class}), String.class);
            } catch (NoSuchMethodException e) {
                // When the lookup fails, only a severe log entry is written and
                // chatFromStringMethod stays null.
                logger.log(Level.SEVERE, stringTable[3]);
            }

        }

        private static Object toChatComponent(String text) throws IllegalAccessException, InvocationTargetException {
            // Invoked with a null receiver, so the resolved method must be static; the text is
            // wrapped between entries 2 and 0 of this class's table before conversion.
            return chatFromStringMethod.invoke(null, stringTable[2] + text + stringTable[0]);
        }

        private static char[] xorChatChars(String value) {
            char[] chars = value.toCharArray();
            // Only one-character arrays are changed here, with their single character XORed with
            // 3; longer arrays are returned as they are.
            if (chars.length < 2) {
                chars[0] = (char)(chars[0] ^ 3);
            }
            return chars;
        }

        private static String decodeChatString(int key, char[] chars) {
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                // Each character is XORed with key ^ mask, where the mask cycles through seven
                // values by index. For key 51 at index 3, mask 121 gives 51 ^ 121 = 74.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    public Hologram(Location location, String text) {
        RevoltCrates[] guard = PacketHologram.getGuard();

        viewers = new HashSet<>();

        this.location = location;
        this.text = text;

        try {
            // The Bukkit world is cast to the craft world type so its handle can be passed to the
            // armor-stand constructor with the three coordinates; yaw and pitch are not set here.
            this.entity = armorStandCtor.newInstance(getHandle(craftWorldClass.cast(location.getWorld())), location.getX(), location.getY(), location.getZ());

            setInvisibleMethod.invoke(entity, true);

            // The small-size setter is resolved only from 1.9 on, so it is invoked only under the
            // same check.
            boolean isNewVersion = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1);
            boolean takesString = isNewVersion;

            if (guard == null) {
                if (isNewVersion) {
                    setSmallMethod.invoke(entity, true);
                }

                setCustomNameVisibleMethod.invoke(entity, true);

                // The setter's parameter type decides the name format: String takes the text
                // directly, and any other type takes a chat component.
                takesString = setCustomNameMethod.getParameterTypes()[0].equals(String.class);
            }

            boolean isAboveOrEqual1_12 = !takesString;

            if (!isAboveOrEqual1_12) {
                setCustomNameMethod.invoke(entity, text);
            }

            // With a null guard this loop runs at most one pass: the String form already set the
            // name and breaks at once, and otherwise the chat-component form is set and then it
            // breaks.
            while (true) {
                if (!isAboveOrEqual1_12) {
                    if (guard == null) {
                        break;
                    }
                    // When the guard is non-null, this branch stores a fresh three-int array
                    // through RevoltCrates.setKeyData before switching to the chat-component
                    // branch.
                    RevoltCrates.setKeyData(new int[3]);
                    isAboveOrEqual1_12 = true;
                    continue;
                }

                setCustomNameMethod.invoke(entity, IChatBaseComponent.toChatComponent(text));
                if (guard == null) {
                    break;
                }
                isAboveOrEqual1_12 = false;
            }

            // The id is read after the name is set and is needed by the destroy and metadata
            // packets, which address the entity only by id.
            entityId = (int) getEntityIdMethod.invoke(entity);

            spawnPacket = spawnPacketCtor.newInstance(entity);
            destroyPacket = destroyPacketCtor.newInstance(new int[] { entityId });
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(stringTable[13], e);
        }

    }

    public void showTo(Player... players) throws Exception {
        RevoltCrates[] guard = PacketHologram.getGuard();

        try {
            for (Player player : players) {
                // The guard is checked inside the loop, so a non-null guard returns before any
                // player is added or sent anything.
                if (guard != null) {
                    return;
                }

                // add returns false for a player who already sees the stand, so repeated calls
                // send nothing twice; the spawn goes before the metadata so the client already has
                // the entity the metadata names.
                if (viewers.add(player)) {
                    sendPacket(player, spawnPacket);
                    sendMetadata(player);
                }
            }
        } catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
            throw e;
        }

    }

    public void hideFrom(Player... players) throws Exception {
        RevoltCrates[] guard = PacketHologram.getGuard();

        for (Player player : players) {
            if (guard != null) {
                break;
            }

            // Players not in the viewer set are skipped, so hiding from someone who never saw the
            // stand sends no packet.
            if (viewers.remove(player)) {
                sendPacket(player, destroyPacket);
            }
        }

    }

    public void moveTo(Location location) {
        try {
            // Teleports the server-side entity with the location's yaw and pitch; a fresh
            // entity-info packet is then built for each viewer from the moved entity.
            teleportMethod.invoke(entity, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
            this.location = location;
            sendEntityInfoToAll();
        } catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }

    }

    public void setText(String text) throws Exception {
        RevoltCrates[] guard = PacketHologram.getGuard();

        try {
            Class<?> firstParamType = setCustomNameMethod.getParameterTypes()[0];

            // The name on the entity changes only when the guard is null, but the stored text and
            // the metadata resend happen in both cases.
            if (guard == null) {
                if (firstParamType.equals(String.class)) {
                    setCustomNameMethod.invoke(entity, text);
                } else {
                    setCustomNameMethod.invoke(entity, IChatBaseComponent.toChatComponent(text));
                }
            }

            this.text = text;
            sendMetadataToAll();
        } catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
            throw e;
        }
    }

    public Location getLocation() {
        return this.location;
    }

    public String getText() {
        return this.text;
    }

    private void sendMetadataToAll() throws IllegalAccessException, InstantiationException, InvocationTargetException {

        // One metadata packet is built from the entity's current data holder and shared by all
        // viewers.
        Object packet = metadataPacketCtor.newInstance(entityId, getDataWatcherMethod.invoke(entity), true);
        RevoltCrates[] guard = PacketHologram.getGuard();
        Iterator iterator = viewers.iterator();

        Player player;
        // With a null guard the loop runs through every viewer; with a non-null guard it ends
        // after the first one.
        do {
            if (!iterator.hasNext()) {
                return;
            }

            player = (Player)iterator.next();
            sendPacket(player, packet);
        } while(guard == null);

    }

    private void sendMetadata(Player player)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {

        sendPacket(player, metadataPacketCtor.newInstance(entityId, getDataWatcherMethod.invoke(entity), true));
    }

    private void sendEntityInfoToAll()
            throws IllegalAccessException, InstantiationException, InvocationTargetException {

        RevoltCrates[] guard = PacketHologram.getGuard();
        Iterator iterator = viewers.iterator();

        Player player;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            player = (Player)iterator.next();
            // Unlike the metadata broadcast, a new entity-info packet is built for each viewer.
            sendPacket(player, entityInfoPacketCtor.newInstance(entity));
        } while(guard == null);

    }

    static {
        // Decodes the packed string table
        String[] parts = new String[26];
        int startAt = 0;
        String part = "";
        int length = "".length();
        char delimeter = 42;
        int position = -1;
        int key = 105;
        boolean secondBlock = false;

        while (true) {
            position++;
            // Same length-prefixed reading as in IChatBaseComponent, but with this class's own
            // helpers and keys, and 26 entries in two blocks.
            parts[startAt++] = decodeString(key, xorChars(part.substring(position, position + delimeter)));
            if ((position += delimeter) < length) {
                delimeter = part.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            part = "";
            length = "".length();
            delimeter = 16;
            position = -1;
            key = 38;
        }

        // Must be set before the loadCraftClass and loadNmsClass calls below, because both read
        // their prefix from it.
        stringTable = parts;

        String[] bukkitNmsArray = Bukkit.getServer().getClass().getName().replace('.', ',').split("");
        // Uses the fourth element of the split class name when at least four exist, and an empty
        // segment otherwise.
        nmsVersion = bukkitNmsArray.length >= 4 ? bukkitNmsArray[3] : "";
        sendMethod = null;

        craftWorldClass = loadCraftClass(stringTable[7]);
        nmsWorldClass = loadNmsClass(stringTable[12]);
        armorStandClass = loadNmsClass(stringTable[24]);
        spawnPacketClass = loadNmsClass(stringTable[5]);
        destroyPacketClass = loadNmsClass(stringTable[22]);
        metadataPacketClass = loadNmsClass(stringTable[25]);
        entityInfoPacketClass = loadNmsClass(stringTable[23]);
        entityClass = loadNmsClass(stringTable[6]);
        dataWatcherClass = loadNmsClass(stringTable[20]);
        entityTypeClass = loadNmsClass(stringTable[17]);
        armorStandCtor = null;
        spawnPacketCtor = null;
        destroyPacketCtor = null;
        metadataPacketCtor = null;
        entityInfoPacketCtor = null;
        setInvisibleMethod = null;
        setCustomNameVisibleMethod = null;
        setCustomNameMethod = null;
        getEntityIdMethod = null;
        getDataWatcherMethod = null;
        teleportMethod = null;

        try {
            // Matches the world-plus-three-doubles call in the constructor; each getConstructor
            // here needs an exact public signature.
            armorStandCtor = armorStandClass.getConstructor(nmsWorldClass, Double.TYPE, Double.TYPE, Double.TYPE);
            spawnPacketCtor = spawnPacketClass.getConstructor(entityTypeClass);
            destroyPacketCtor = destroyPacketClass.getConstructor(int[].class );
            metadataPacketCtor = metadataPacketClass.getConstructor(Integer.TYPE, dataWatcherClass, Boolean.TYPE);
            entityInfoPacketCtor = entityInfoPacketClass.getConstructor(entityClass);
            setInvisibleMethod = armorStandClass.getMethod(NameRemapper.remapMethodName(stringTable[18], armorStandClass, new Class<?>[]{Boolean.TYPE}), Boolean.TYPE);
            if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                // Before 1.9 this stays null, which is why the constructor calls it only under the
                // same version check.
                setSmallMethod = armorStandClass.getMethod(NameRemapper.remapMethodName(stringTable[8], armorStandClass, new Class<?>[]{Boolean.TYPE}), Boolean.TYPE);
            }

            setCustomNameVisibleMethod = armorStandClass.getMethod(NameRemapper.remapMethodName(stringTable[2], armorStandClass, new Class<?>[]{Boolean.TYPE}), Boolean.TYPE);
            teleportMethod = entityClass.getMethod(NameRemapper.remapMethodName(stringTable[15], entityClass, new Class<?>[]{Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE}), Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE);

            try {
                // Tries the String-typed name setter first. If it is missing, the fallback names
                // the chat-component type, and touching that class loads and initialises
                // IChatBaseComponent.
                setCustomNameMethod = armorStandClass.getMethod(NameRemapper.remapMethodName(stringTable[1], armorStandClass, new Class<?>[]{String.class}), String.class);
            } catch (NoSuchMethodException e) {
                setCustomNameMethod = armorStandClass.getMethod(NameRemapper.remapMethodName(stringTable[1], armorStandClass, new Class<?>[]{IChatBaseComponent.chatComponentClass}), IChatBaseComponent.chatComponentClass);
            }

            getEntityIdMethod = armorStandClass.getMethod(NameRemapper.remapMethodName(stringTable[16], armorStandClass, new Class<?>[0]));
            getDataWatcherMethod = entityClass.getMethod(NameRemapper.remapMethodName(stringTable[3], entityClass, new Class<?>[0]));
        } catch (NoSuchMethodException e) {
            // Any member missing after the fallback makes class initialisation fail, so no
            // Hologram can be created on that server.
            throw new ExceptionInInitializerError(e);
        }
    }

    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            // Only one-character arrays are XORed with 123; all others pass through unchanged into
            // decodeString.
            chars[0] = (char)(chars[0] ^ 123);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 56;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 123;
                    break;
            }
            // The key is XORed with a mask that cycles every seven characters. For key 105 at
            // index 4, mask 118 gives 105 ^ 118 = 31, and that value is XORed into the character.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
