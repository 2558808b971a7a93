// Stand-in for the server's net.minecraft.server.v1_12_R1.ItemStack (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_12_R1;

public final class ItemStack {
}
