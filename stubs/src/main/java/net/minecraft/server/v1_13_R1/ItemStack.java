// Stand-in for the server's net.minecraft.server.v1_13_R1.ItemStack (1.13 server): the type of the server's item stacks.
package net.minecraft.server.v1_13_R1;

public final class ItemStack {
}
