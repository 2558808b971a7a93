// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet {
    private final int id;
    private final int slot;
    private final ItemStack item;

    public PacketPlayOutEntityEquipment(int id, int slot, ItemStack item) {
        this.id = id;
        this.slot = slot;
        this.item = item;
    }
}
