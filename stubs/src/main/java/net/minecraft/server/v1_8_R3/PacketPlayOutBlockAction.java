// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutBlockAction (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockAction implements Packet {
    private final BlockPosition position;
    private final Block block;
    private final int action;
    private final int param;

    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
        this.position = position;
        this.block = block;
        this.action = action;
        this.param = param;
    }
}
