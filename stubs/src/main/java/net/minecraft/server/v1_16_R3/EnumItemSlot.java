// Stand-in for the server's net.minecraft.server.v1_16_R3.EnumItemSlot (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R3;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, HEAD
}
