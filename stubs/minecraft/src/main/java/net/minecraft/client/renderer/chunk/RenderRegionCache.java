// Stand-in for Minecraft's RenderRegionCache: handed to each section rebuild, which reads the level directly.
package net.minecraft.client.renderer.chunk;

public class RenderRegionCache {
}
