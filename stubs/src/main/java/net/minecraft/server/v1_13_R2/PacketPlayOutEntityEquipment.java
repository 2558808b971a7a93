// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutEntityEquipment (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutEntityEquipment implements Packet {
    /**
     * Arguments are ignored here; the server's packet keeps the item to send.
     */
    public PacketPlayOutEntityEquipment(int id, EnumItemSlot slot, ItemStack item) {
    }
}
