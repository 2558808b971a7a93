// Stand-in for the server's net.minecraft.server.v1_13_R2.ItemStack (1.13.2 server): the type of the server's item stacks.
package net.minecraft.server.v1_13_R2;

public final class ItemStack {
}
