// Stand-in for Minecraft's RenderBuffers: the level renderer only passes it along.
package net.minecraft.client.renderer;

public class RenderBuffers {
}
