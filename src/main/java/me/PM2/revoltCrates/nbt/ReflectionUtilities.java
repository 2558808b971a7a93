/*
 * Resolves and caches reflective handles to server internals (NMS and OBC classes, fields, methods
 * and constructors), so callers can use pre-mapping names that NameRemapper translates at lookup
 * time. The lookup keys and most names come from a string table that the static initializer
 * decodes once, before any method can run. Building an instance fills constructorCache and
 * methodCache on servers older than MC1_17_R1, and getConstructor2 and getCachedMethod read those
 * caches. The other caches are filled lazily on demand. Player lookups chain: getHandle feeds
 * getPlayerConnection, which feeds getSendPacketMethod.
 */
package me.PM2.revoltCrates.nbt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.utils.VersionUtils;
import me.PM2.revoltCrates.utils.NameRemapper;

import org.bukkit.entity.Player;

public class ReflectionUtilities {
    /**
     * Maps a wrapper object to the handle that getHandle extracted from it. Keys compare by the
     * wrapper's equals and hashCode, and entries stay until clearCaches.
     */
    private static final Map<Object, Object> objectCache = new HashMap<>();
    /**
     * Maps each class to its fields by pre-mapping name. A null Field can be stored, and the next
     * getCachedField call then looks it up again.
     */
    private static final HashMap<Class<?>, HashMap<String, Field>> fieldCache = new HashMap<>();
    private static final HashMap<String, Class<?>> obcClassCache = new HashMap<>();
    private static final HashMap<String, Class<?>> nmsClassCache = new HashMap<>();
    /**
     * Only the constructor fills this map and methodCache, and clearCaches does not empty either
     * one, so their entries outlive cache resets.
     */
    private static HashMap<String, Constructor<?>> constructorCache = new HashMap<>();
    private static HashMap<String, Method> methodCache = new HashMap<>();
    /**
     * Keyed by the Bukkit Player object and emptied by clearCaches, together with
     * playerSendMethodCache.
     */
    private static HashMap<Player, Object> playerHandleCache = new HashMap<>();
    private static HashMap<Player, Method> playerSendMethodCache = new HashMap<>();

    /**
     * A NoSuchMethodException or SecurityException ends registration silently and keeps the
     * entries already added. Other exceptions propagate, such as a NullPointerException when
     * getNmsClass yields null.
     */
    public ReflectionUtilities() throws Exception {
        try {
            // Nothing is registered once the MC1_17_R1 check passes.
            if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) {
                return;
            }
            // Each constructor is stored under a table key that can differ from its class name, so
            // getConstructor2 must be called with that key.
            constructorCache.put(stringTable[9],
                    getNmsClass(stringTable[20]).getConstructor(new Class[] { getNmsClass(stringTable[7]), Double.TYPE, Double.TYPE,
                            Double.TYPE }));

            constructorCache.put(stringTable[8],
                    getNmsClass(stringTable[28]).getConstructor(new Class[] { Float.TYPE, Float.TYPE, Float.TYPE }));
            constructorCache.put(stringTable[0],
                    getNmsClass(stringTable[24]).getConstructor(new Class[] { getNmsClass(stringTable[27]) }));
            constructorCache.put(stringTable[10],
                    getNmsClass(stringTable[3]).getConstructor(new Class[] { new int[]{}.getClass() }));
            constructorCache.put(stringTable[4],
                    getNmsClass(stringTable[13]).getConstructor(new Class[] { Integer.TYPE, getNmsClass(stringTable[30]), Boolean.TYPE }));
            constructorCache.put(stringTable[22],
                    getNmsClass(stringTable[2]).getConstructor(new Class[] { getNmsClass(stringTable[18]) }));

            Class<?> clazz = getNmsClass(stringTable[20]);
            Class<?>[] arguments = new Class[] { boolean.class };
            // The name is remapped with the same argument types that are then passed to getMethod,
            // so the name and the signature resolve as one pair.
            methodCache.put(stringTable[29],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[29], clazz, arguments), arguments));
            clazz = getNmsClass(stringTable[20]);
            arguments = new Class[] { getNmsClass(stringTable[28]) };
            methodCache.put(stringTable[1],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[1], clazz, arguments), arguments));

            // Both branches store under key stringTable[17]. Before MC1_9_R1, though, the method
            // is found under the name at stringTable[6] and takes an int, so callers must pass
            // arguments that match the server version.
            if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                clazz = getNmsClass(stringTable[20]);
                arguments = new Class[0];
                methodCache.put(stringTable[17],
                        clazz.getMethod(NameRemapper.remapMethodName(stringTable[17], clazz, arguments), arguments));
            } else {
                clazz = getNmsClass(stringTable[20]);
                arguments = new Class[] { int.class };
                methodCache.put(stringTable[17],
                        clazz.getMethod(NameRemapper.remapMethodName(stringTable[6], clazz, arguments), arguments));
            }

            clazz = getNmsClass(stringTable[20]);
            arguments = new Class[] { boolean.class };
            methodCache.put(stringTable[21],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[21], clazz, arguments), arguments));
            clazz = getNmsClass(stringTable[18]);
            arguments = new Class[] { double.class, double.class, double.class, float.class, float.class };
            methodCache.put(stringTable[23],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[23], clazz, arguments), arguments));
            clazz = getNmsClass(stringTable[20]);
            arguments = new Class[] { boolean.class };
            methodCache.put(stringTable[19],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[19], clazz, arguments), arguments));
            // Tries a String parameter first. If no such method exists, it tries the same name
            // with an NMS class parameter, and either way the entry goes under key
            // stringTable[12].
            try {
                clazz = getNmsClass(stringTable[20]);
                arguments = new Class[] { String.class };
                methodCache.put(stringTable[12],
                        clazz.getMethod(NameRemapper.remapMethodName(stringTable[12], clazz, arguments), arguments));
            } catch (NoSuchMethodException ex) {
                clazz = getNmsClass(stringTable[20]);
                arguments = new Class[] { getNmsClass(stringTable[32]) };
                methodCache.put(stringTable[12],
                        clazz.getMethod(NameRemapper.remapMethodName(stringTable[12], clazz, arguments), arguments));
            }
            clazz = getNmsClass(stringTable[20]);
            arguments = new Class[0];
            methodCache.put(stringTable[25],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[25], clazz, arguments), arguments));
            clazz = getNmsClass(stringTable[18]);
            arguments = new Class[0];
            methodCache.put(stringTable[11],
                    clazz.getMethod(NameRemapper.remapMethodName(stringTable[11], clazz, arguments), arguments));
        } catch (NoSuchMethodException | SecurityException ex) {}
    }

    /**
     * Returns the live map, so callers can read or change the handle cache directly.
     */
    public static Map<Object, Object> getObjectCache() {
        return objectCache;
    }

    /**
     * Searches only fields declared on the object's runtime class, not inherited ones, and caches
     * nothing. A missing field throws NoSuchFieldException.
     */
    public static void setFieldValue(Object object, String fieldNamePreMapping, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        Class clazz = object.getClass();
        Field declaredField = clazz.getDeclaredField(NameRemapper.remapFieldName(clazz, fieldNamePreMapping));
        declaredField.setAccessible(true);
        declaredField.set(object, value);
    }

    /**
     * Uses the same lookup as setFieldValue and returns the current value, with primitives boxed.
     */
    public static Object getFieldValue(Object object, String fieldNamePreMapping)
            throws IllegalAccessException, NoSuchFieldException {
        Class clazz = object.getClass();
        Field declaredField = clazz.getDeclaredField(NameRemapper.remapFieldName(clazz, fieldNamePreMapping));
        declaredField.setAccessible(true);
        return declaredField.get(object);
    }

    /**
     * The full name joins the table prefix, the server version and the given name, and is then
     * remapped. A failed load prints the trace and caches null; because a null hit counts as a
     * miss, the next call tries again.
     */
    public static Class<?> getNmsClass(String nmsClassStringPreMapping) throws Exception {
        Class<?> nmsClass = nmsClassCache.get(nmsClassStringPreMapping);
        if (nmsClass != null) {
            return nmsClass;
        }
        String clazzName = stringTable[16] + VersionUtils.getServerVersion() + "" + nmsClassStringPreMapping;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(NameRemapper.remapTypeName(clazzName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        nmsClassCache.put(nmsClassStringPreMapping, clazz);
        return clazz;
    }

    /**
     * Mirrors getNmsClass, with a different prefix and its own cache.
     */
    public static Class<?> getObcClass(String obcClassStringPreMapping) throws Exception {
        Class<?> obcClass = obcClassCache.get(obcClassStringPreMapping);
        if (obcClass != null) {
            return obcClass;
        }
        String clazzName = stringTable[5] + VersionUtils.getServerVersion() + "" + obcClassStringPreMapping;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(NameRemapper.remapTypeName(clazzName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        obcClassCache.put(obcClassStringPreMapping, clazz);
        return clazz;
    }

    /**
     * Calls a no-argument method declared on obj's own class and caches the result per object. If
     * that method is missing, findDeclaredMethod returns null and invoke throws, which is caught:
     * null is returned and nothing is cached. A null obj ends the same way.
     */
    public static Object getHandle(Object obj) throws Exception {
        Object handle = objectCache.get(obj);
        if (handle != null) {
            return handle;
        }
        try {
            handle = findDeclaredMethod(obj.getClass(), stringTable[15], new Class[0]).invoke(obj, new Object[0]);
            objectCache.put(obj, handle);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return handle;
    }

    public static Field getCachedField(Class<?> clazz, String fieldNamePreMapping) throws Exception {
        // computeIfAbsent makes sure the per-class map exists, so the put below always finds it.
        Field field = fieldCache.computeIfAbsent(clazz, s -> new HashMap<>()).get(fieldNamePreMapping);
        if (field == null) {
            field = findDeclaredField(clazz, fieldNamePreMapping);
        }
        // Stores even a null result; a later call then sees null and calls findDeclaredField
        // again.
        fieldCache.get(clazz).put(fieldNamePreMapping, field);
        return field;
    }

    /**
     * On any failure, including a name that remaps to no field, prints the trace and returns null.
     */
    public static Field findDeclaredField(Class<?> clazz, String fieldNamePreMapping) {
        Field field;
        try {
            field = clazz.getDeclaredField(NameRemapper.remapFieldName(clazz, fieldNamePreMapping));
            field.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return field;
    }

    /**
     * Searches only methods declared on clazz, so inherited ones are not found. Only
     * NoSuchMethodException becomes null; other exceptions propagate.
     */
    public static Method findDeclaredMethod(Class<?> clazz, String methodNamePreMapping, Class<?>...arguments) {
        Method method;
        try {
            method = clazz.getDeclaredMethod(NameRemapper.remapMethodName(methodNamePreMapping, clazz, arguments), arguments);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        return method;
    }

    /**
     * Returns null for keys the constructor did not register, which includes every key on
     * MC1_17_R1 and later.
     */
    public static Constructor<?> getConstructor2(String nmsClassStringPreMapping) {
        return constructorCache.get(nmsClassStringPreMapping);
    }

    /**
     * Leaves constructorCache and methodCache untouched.
     */
    public static void clearCaches() {
        objectCache.clear();
        nmsClassCache.clear();
        obcClassCache.clear();
        fieldCache.clear();
        playerHandleCache.clear();
        playerSendMethodCache.clear();
    }

    /**
     * Like getConstructor2, returns null on MC1_17_R1 and later, because the constructor registers
     * nothing there.
     */
    public static Method getCachedMethod(String name) {
        return methodCache.get(name);
    }

    /**
     * Reads a public field of the player's handle, where getField also finds inherited fields, and
     * the name is remapped for the handle's class. The value is cached per player, and the second
     * getHandle call is served from objectCache. Any failure, including a null handle, prints the
     * trace and returns null without caching.
     */
    public static Object getPlayerConnection(Player player) throws Exception {
        Object playerConnection = playerHandleCache.get(player);
        if (playerConnection != null) {
            return playerConnection;
        }
        try {
            Object nmsPlayer = getHandle(player);
            Field con = nmsPlayer.getClass().getField(NameRemapper.remapFieldName(nmsPlayer.getClass(), stringTable[31]));
            playerConnection = con.get(getHandle(player));
            playerHandleCache.put(player, playerConnection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return playerConnection;
    }

    /**
     * Resolves, on the connection object's class, a public method that takes a single NMS class
     * argument. A null connection makes getClass throw; that is caught, so null is returned and
     * nothing is cached.
     */
    public static Method getSendPacketMethod(Player player) throws Exception {
        Method method = playerSendMethodCache.get(player);
        if (method != null) {
            return method;
        }
        try {
            Object nmsPlayer = getPlayerConnection(player);
            Class<?> clazz = nmsPlayer.getClass();
            Class<?>[] arguments = new Class[]{getNmsClass(stringTable[14])};
            method = clazz.getMethod(NameRemapper.remapMethodName(stringTable[26], clazz, arguments), arguments);
            playerSendMethodCache.put(player, method);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return method;
    }

    private static final String[] stringTable;

    // Decodes the XOR-encoded string table, chunk by chunk.
    static {
        // The 33 slots are filled in order as chunks are decoded, and tableIndex must reach every
        // index that the rest of the class reads.
        String[] table = new String[33];
        int tableIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Chunk lengths are char values: the first is ')' (41), and the char just after each chunk
        // gives the length of the next one.
        char chunkLength = ')';
        int position = -1;
        outer:
        while (true) {
            int key = 87;
            // Steps past the length char; for the first chunk it moves position from -1 to 0, and
            // later from the length char to the chunk start.
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String decoded = decryptString(key, toXorChars(chunk));
                // pass -1 marks the first segment, decoded with key 87, which goes back through
                // the outer loop for each chunk. When it runs out, the second segment starts with
                // key 11 and chunk length 16 and stays in this inner loop until it ends, and then
                // the table is published.
                switch (pass) {
                    case 0:
                        table[tableIndex++] = decoded;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        stringTable = table;
                        break outer;
                    default:
                        table[tableIndex++] = decoded;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0010';
                        position = -1;
                        break;
                }
                key = 11;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * Only a one-char string has its char XORed with 0x32 before decoding; longer strings pass
     * through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    private static String decryptString(int key, char[] chars) {
        // Each char is XORed with key ^ mask, and the mask repeats every 7 chars. With key 87 at
        // index 0 the mask is 64, so the char is XORed with 23, and at index 7 the cycle starts
        // again at 64.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 100;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interned, so equal table entries share one String instance.
        return new String(chars).intern();
    }
}
