// Stand-in for Minecraft's ChunkSectionLayer: every block is meshed into the solid layer.
package net.minecraft.client.renderer.chunk;

/**
 * Minecraft also has cutout and translucent layers.
 */
public enum ChunkSectionLayer {
    SOLID
}
