// Stand-in for the server's org.bukkit.configuration.MemorySection (Bukkit API): nested, insertion-ordered maps addressed by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String fullPath;

    protected MemorySection() {
        this.root = this;
        this.fullPath = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + '.' + key;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(k -> keys.add(key + '.' + k));
            }
        });
        return keys;
    }

    // The value set here, else the value at the same full path in the root's defaults.
    @Override
    public Object get(String path) {
        Object value = own(path);
        if (value != null) {
            return value;
        }
        Configuration defaults = root instanceof Configuration c ? c.getDefaults() : null;
        return defaults == null ? null : defaults.get(fullPath.isEmpty() ? path : fullPath + '.' + path);
    }

    private Object own(String path) {
        if (path.isEmpty()) {
            return this;
        }
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        return map.get(path.substring(0, dot)) instanceof MemorySection section ? section.own(path.substring(dot + 1)) : null;
    }

    // Sections and maps are stored as (copied) nested sections.
    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object child = map.get(key);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = newChild(key);
            }
            ((MemorySection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof ConfigurationSection source) {
            MemorySection copy = newChild(path);
            source.getKeys(false).forEach(k -> copy.set(k, source.get(k)));
        } else if (value instanceof Map<?, ?> values) {
            newChild(path).fill(values);
        } else {
            map.put(path, value);
        }
    }

    private MemorySection newChild(String key) {
        MemorySection child = new MemorySection(this, key);
        map.put(key, child);
        return child;
    }

    // Replaces all values by parsed YAML (for YamlConfiguration; the name keeps it clear of subclasses' methods).
    protected final void standInReplace(Map<?, ?> values) {
        map.clear();
        fill(values);
    }

    // Nested maps become sections; keys are taken whole (no dot splitting).
    private void fill(Map<?, ?> values) {
        values.forEach((k, v) -> {
            String key = String.valueOf(k);
            // Only items are turned back into objects; a map naming another class under "=="
            // becomes a plain section here, while the server deserialises every registered
            // ConfigurationSerializable.
            if (v instanceof Map<?, ?> nested && ItemStack.class.getName().equals(nested.get("=="))) {
                map.put(key, readItem(nested));
            } else if (v instanceof Map<?, ?> nested) {
                newChild(key).fill(nested);
            } else {
                map.put(key, v);
            }
        });
    }

    // The values with nested sections as nested maps, for dumping.
    protected final Map<String, Object> standInValues() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection section ? section.standInValues()
                : value instanceof ItemStack item ? itemValues(item) : value));
        return out;
    }

    // An item as the server's YAML holds it: a map naming its class under "==", with type, amount and the meta's name and lore.
    private static Map<String, Object> itemValues(ItemStack item) {
        // Keeps just type, amount, display name and lore, while the server serialises the whole
        // meta (enchantments, flags and the like) through ConfigurationSerializable.
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("==", ItemStack.class.getName());
        out.put("type", item.getType().name());
        out.put("amount", item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            Map<String, Object> metaValues = new LinkedHashMap<>();
            if (meta.hasDisplayName()) {
                metaValues.put("display-name", meta.getDisplayName());
            }
            if (meta.getLore() != null) {
                metaValues.put("lore", meta.getLore());
            }
            out.put("meta", metaValues);
        }
        return out;
    }

    private static ItemStack readItem(Map<?, ?> values) {
        ItemStack item = new ItemStack(Material.valueOf(String.valueOf(values.get("type"))));
        if (values.get("amount") instanceof Number amount) {
            item.setAmount(amount.intValue());
        }
        if (values.get("meta") instanceof Map<?, ?> metaValues) {
            ItemMeta meta = item.getItemMeta();
            if (metaValues.get("display-name") instanceof String name) {
                meta.setDisplayName(name);
            }
            if (metaValues.get("lore") instanceof List<?> lore) {
                meta.setLore(lore.stream().map(String::valueOf).toList());
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    @Override
    public boolean isSet(String path) {
        return own(path) != null;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    @Override
    public long getLong(String path) {
        return get(path) instanceof Number n ? n.longValue() : 0L;
    }

    @Override
    public double getDouble(String path) {
        return get(path) instanceof Number n ? n.doubleValue() : 0.0;
    }

    @Override
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                // Any Number counts here, BigInteger and BigDecimal included, while the server
                // keeps only strings and boxed primitives and drops other numbers.
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    out.add(String.valueOf(o));
                }
            }
        }
        return out;
    }

    @Override
    public ItemStack getItemStack(String path) {
        return get(path) instanceof ItemStack item ? item : null;
    }

    // A section set here; if only the defaults have one, an empty section is made here (its gets fall back to them).
    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = own(path);
        if (value != null) {
            return value instanceof ConfigurationSection section ? section : null;
        }
        if (get(path) instanceof ConfigurationSection) {
            set(path, new LinkedHashMap<>());
            return (ConfigurationSection) own(path);
        }
        return null;
    }

    @Override
    public String toString() {
        // Appends the values and leaves out the root's class name, which the server's toString
        // shows after the path.
        return getClass().getSimpleName() + "[path='" + fullPath + "']" + standInValues();
    }
}
