// Stand-in for the server's net.minecraft.server.v1_13_R2.EnumItemSlot (1.13.2 server): only the slots this plug-in uses.
package net.minecraft.server.v1_13_R2;

public enum EnumItemSlot {
    /**
     * The server's enum also has FEET, LEGS and CHEST.
     */
    MAINHAND, OFFHAND, HEAD
}
