// Stand-in for the server's net.minecraft.server.v1_14_R1.DataWatcher (1.14 server): the type of an entity's data.
package net.minecraft.server.v1_14_R1;

public class DataWatcher {
}
