// Stand-in for the server's net.minecraft.server.v1_8_R3.World (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public abstract class World {
    // The server looks the block up; the stand-in holds no blocks.
    public TileEntity getTileEntity(BlockPosition position) {
        return null;
    }
}
