// Stand-in for the server's net.minecraft.server.v1_13_R1.Blocks (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public class Blocks {
    public static final Block CHEST = new Block();
    public static final Block ENDER_CHEST = new Block();
}
