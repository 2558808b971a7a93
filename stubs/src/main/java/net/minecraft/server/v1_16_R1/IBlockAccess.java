// Stand-in for the server's net.minecraft.server.v1_16_R1.IBlockAccess (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R1;

public interface IBlockAccess {
}
