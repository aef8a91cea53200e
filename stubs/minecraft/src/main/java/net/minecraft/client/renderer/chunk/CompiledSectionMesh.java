// Stand-in for Minecraft's CompiledSectionMesh: the solid layer's block count and its uploaded buffers.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.buffers.GpuBuffer;

public class CompiledSectionMesh implements SectionMesh {
    public static final CompiledSectionMesh UNCOMPILED = new CompiledSectionMesh(0);
    public static final CompiledSectionMesh EMPTY = new CompiledSectionMesh(0);
    final int blocks;
    GpuBuffer vertexBuffer;
    GpuBuffer indexBuffer;

    CompiledSectionMesh(int blocks) { this.blocks = blocks; }

    /**
     * Ignores the layer; Minecraft's mesh tracks each layer apart.
     */
    @Override
    public boolean isEmpty(ChunkSectionLayer layer) { return blocks == 0; }
    public boolean isVertexBufferUploaded(ChunkSectionLayer layer) { return vertexBuffer != null; }
    public boolean isIndexBufferUploaded(ChunkSectionLayer layer) { return indexBuffer != null; }
}
