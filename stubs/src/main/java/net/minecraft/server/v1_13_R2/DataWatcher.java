// Stand-in for the server's net.minecraft.server.v1_13_R2.DataWatcher (1.13.2 server): the type of an entity's data.
package net.minecraft.server.v1_13_R2;

public class DataWatcher {
}
