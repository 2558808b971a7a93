/*
 * Holds an in-memory set of PlayerData records, adds new ones through createPlayerData and looks
 * them up by UUID.
 */
package me.PM2.revoltCrates.uuidHandler;

import java.util.HashSet;
import java.util.UUID;

public class PlayerDataHandler {

    private final HashSet<PlayerData> players = new HashSet<>();

    public PlayerData findPlayerData(UUID uuid) {
        // Scans every record and compares UUID strings ignoring case, returning the first match or
        // null when none exists.
        return players.stream().filter(playerData -> playerData.getUuid().toString().equalsIgnoreCase(uuid.toString())).findFirst().orElse(null);
    }

    public void addPlayerData(PlayerData playerData) {
        players.add(playerData);
    }

    public HashSet<PlayerData> getPlayers() {
        // Returns the live set, so callers' changes affect lookups.
        return players != null ? players : new HashSet<>();
    }

    public void clearPlayers() {
        players.clear();
    }

    public PlayerData createPlayerData(UUID uuid) {
        PlayerData playerData = new PlayerData(uuid);
        addPlayerData(playerData);
        return playerData;
    }

}
