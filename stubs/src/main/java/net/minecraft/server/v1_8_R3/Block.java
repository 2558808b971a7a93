// Stand-in for the server's net.minecraft.server.v1_8_R3.Block (1.8 server): only the type this plug-in uses.
package net.minecraft.server.v1_8_R3;

public class Block {
}
