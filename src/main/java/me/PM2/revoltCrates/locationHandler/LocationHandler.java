/*
 * Keeps a set of location entries that callers add, remove, clear and search by short description,
 * alongside a static integer flag that the lookup may overwrite.
 */
package me.PM2.revoltCrates.locationHandler;

import java.util.HashSet;

import me.PM2.revoltCrates.RevoltCrates;

public class LocationHandler {
    private final HashSet<LocationConfigInfo> locations = new HashSet<>();
    private static int flag;

    public LocationConfigInfo findByName(String shortDescription) {
        int param = LocationHandler.checkState();
        // Matches ignoring case and returns null when nothing matches; with several matches, the
        // one returned depends on HashSet iteration order.
        LocationConfigInfo info = locations.stream().filter(locationConfigInfo -> locationConfigInfo.getShortDescription().equalsIgnoreCase(shortDescription)).findFirst().orElse(null);
        // The break makes this run at most once: when key data is null, the flag becomes
        // checkState plus one, e.g. 0 + 1 = 1.
        while (RevoltCrates.getKeyData() == null) {
            param = param + 1;
            setFlag(param);
            break;
        }
        return info;
    }

    public void addLocation(LocationConfigInfo info) {
        locations.add(info);
    }
    public void removeLocation(LocationConfigInfo info) {
        locations.remove(info);
    }
    public HashSet<LocationConfigInfo> getLocations() {
        return locations;
    }
    public void clear() {
        locations.clear();
    }

    public static void setFlag(int flag) {
        LocationHandler.flag = flag;
    }
    public static int getFlag() {
        return flag;
    }

    static {
        // The flag starts at 0, so loading the class sets it to 33.
        if(LocationHandler.getFlag() == 0) LocationHandler.setFlag(33);
    }
    public static int checkState() {
        int i = LocationHandler.getFlag();
        // Returns 27 only while the flag is 0, otherwise 0.
        while (i == 0) {
            return Integer.parseInt("27");
        }
        return Integer.parseInt("0");
    }
}
