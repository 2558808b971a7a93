package me.PM2.revoltCrates.cratesHandler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of all loaded crates, looked up by name without regard to case.
 */
public class CrateHandler {

    private final Map<String, Crate> crates = new LinkedHashMap<>();

    public void addCrate(Crate crate) {
        // Names are lower-cased so lookups ignore case. A second crate with the same name replaces
        // the first, and the linked map keeps load order.
        crates.put(crate.getName().toLowerCase(), crate);
    }

    public Crate getCrate(String name) {
        // A null name finds no crate.
        if (name == null) {
            return null;
        }
        return crates.get(name.toLowerCase());
    }

    public Collection<Crate> getCrates() {
        return crates.values();
    }

    public void clearCrates() {
        crates.clear();
    }
}
