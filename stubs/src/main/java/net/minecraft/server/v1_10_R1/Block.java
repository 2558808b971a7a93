// Stand-in for the server's net.minecraft.server.v1_10_R1.Block (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_10_R1;

public class Block {
}
