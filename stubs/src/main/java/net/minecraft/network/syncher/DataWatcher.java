// Stand-in for the server's net.minecraft.network.syncher.DataWatcher (1.17/1.18 server, Spigot names): the type only.
package net.minecraft.network.syncher;

public class DataWatcher {
}
