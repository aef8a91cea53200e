// Stand-in for Minecraft's SectionMesh.
package net.minecraft.client.renderer.chunk;

public interface SectionMesh {
    boolean isEmpty(ChunkSectionLayer layer);
}
