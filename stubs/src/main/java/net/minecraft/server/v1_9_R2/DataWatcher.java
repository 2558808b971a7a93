// Stand-in for the server's net.minecraft.server.v1_9_R2.DataWatcher (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public class DataWatcher {
}
