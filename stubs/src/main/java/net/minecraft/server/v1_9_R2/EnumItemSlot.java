// Stand-in for the server's net.minecraft.server.v1_9_R2.EnumItemSlot (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, HEAD
}
