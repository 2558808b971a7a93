// Stand-in for the server's net.minecraft.server.v1_16_R3.IChatMutableComponent (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R3;

public interface IChatMutableComponent extends IChatBaseComponent {
}
