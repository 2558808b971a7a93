// Stand-in for the server's net.minecraft.server.v1_15_R1.ItemStack (1.15 server): the type of the server's item stacks.
package net.minecraft.server.v1_15_R1;

public final class ItemStack {
}
