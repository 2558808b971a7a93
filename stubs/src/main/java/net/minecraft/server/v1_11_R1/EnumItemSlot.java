// Stand-in for the server's net.minecraft.server.v1_11_R1.EnumItemSlot (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_11_R1;

/**
 * Three of the server's six slots; FEET, LEGS and CHEST are left out.
 */
public enum EnumItemSlot {
    MAINHAND, OFFHAND, HEAD
}
