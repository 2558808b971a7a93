// Stand-in for the server's net.minecraft.server.v1_10_R1.PacketPlayOutEntityEquipment (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    /**
     * Arguments are dropped here; the server's packet stores them.
     */
    public PacketPlayOutEntityEquipment(int id, EnumItemSlot slot, ItemStack item) {
    }
}
