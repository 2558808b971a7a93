// Stand-in for the server's net.minecraft.world.item.ItemStack (1.17/1.18 server, Spigot names): the type only (made by CraftItemStack.asNMSCopy).
package net.minecraft.world.item;

public class ItemStack {
}
