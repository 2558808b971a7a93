/*
 * Reads the value stored under one key of a Bukkit persistent data container without the caller
 * naming its type. The constructor runs load at once, which finds the matching data type and
 * caches the value and its runtime class for the two getters.
 */
package me.PM2.revoltCrates.nbt;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NBTDataContainer {

    NamespacedKey key;
    /**
     * Data type found by load, used for both reads of the key.
     */
    PersistentDataType dataType;
    Object value = null;
    /**
     * Runtime class of the loaded value, for example String when the entry was stored as STRING.
     */
    Class valueType;
    PersistentDataContainer container;

    public NBTDataContainer(PersistentDataContainer container, NamespacedKey key) {
        this.key = key;
        this.container = container;
        // Getters hold data from construction on; later changes to the container show only after
        // calling load again.
        load();
    }

    /**
     * methode to load data automatically: picks the first data type
     * stored under the key and reads the value with it
     */
    public void load() {
        // Checks run top to bottom, so BYTE is tried before SHORT, INTEGER and the wider types.
        if (container.has(key, PersistentDataType.BYTE)) {
            this.dataType = PersistentDataType.BYTE;
        } else if (container.has(key, PersistentDataType.TAG_CONTAINER)) {
            this.dataType = PersistentDataType.TAG_CONTAINER;
        } else if (container.has(key, PersistentDataType.BYTE_ARRAY)) {
            this.dataType = PersistentDataType.BYTE_ARRAY;
        } else if (container.has(key, PersistentDataType.DOUBLE)) {
            this.dataType = PersistentDataType.DOUBLE;
        } else if (container.has(key, PersistentDataType.FLOAT)) {
            this.dataType = PersistentDataType.FLOAT;
        } else if (container.has(key, PersistentDataType.INTEGER)) {
            this.dataType = PersistentDataType.INTEGER;
        } else if (container.has(key, PersistentDataType.INTEGER_ARRAY)) {
            this.dataType = PersistentDataType.INTEGER_ARRAY;
        } else if (container.has(key, PersistentDataType.LONG)) {
            this.dataType = PersistentDataType.LONG;
        } else if (container.has(key, PersistentDataType.LONG_ARRAY)) {
            this.dataType = PersistentDataType.LONG_ARRAY;
        } else if (container.has(key, PersistentDataType.SHORT)) {
            this.dataType = PersistentDataType.SHORT;
        } else if (container.has(key, PersistentDataType.STRING)) {
            this.dataType = PersistentDataType.STRING;
        } else if (container.has(key, PersistentDataType.TAG_CONTAINER_ARRAY)) {
            this.dataType = PersistentDataType.TAG_CONTAINER_ARRAY;
        }
        valueType = container.get(key, dataType).getClass();
        value = container.get(key, dataType);
    }

    /**
     * methode to get the saved value
     */
    public Object getValue() {
        return value;
    }

    /**
     * methode to get the saved value type
     */
    public Object getValueType() {
        // Holds a Class but is typed as Object, so callers must cast before using it as a Class.
        return valueType;
    }

}
