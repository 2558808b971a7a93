// Stand-in for the server's net.minecraft.server.v1_14_R1.PacketPlayOutEntityEquipment (1.14 server): only the members this plug-in calls.
package net.minecraft.server.v1_14_R1;

public class PacketPlayOutEntityEquipment implements Packet {
    /**
     * Arguments are ignored here; the server's packet keeps the item to send.
     */
    public PacketPlayOutEntityEquipment(int id, EnumItemSlot slot, ItemStack item) {
    }
}
