// Stand-in for the server's net.minecraft.world.entity.EnumItemSlot (1.17/1.18 server, Spigot names): only the slots this plug-in names (a = main hand, b = off hand, f = head).
package net.minecraft.world.entity;

public enum EnumItemSlot {
    a,
    b,
    f
}
