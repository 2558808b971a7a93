// Stand-in for the server's net.minecraft.server.v1_16_R1.PacketPlayOutEntityEquipment (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R1;

import java.util.List;
import com.mojang.datafixers.util.Pair;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    public PacketPlayOutEntityEquipment(int id, List<Pair<EnumItemSlot, ItemStack>> equipment) {
    }
}
