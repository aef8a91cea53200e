// Stand-in for Minecraft's SectionRenderDispatcher: queued sections are meshed from the level's blocks and uploaded, into shared buffers, on upload.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class SectionRenderDispatcher {
    private static final int QUAD_VERTEX_BYTES = 4 * 32;
    private static final int QUAD_INDEX_BYTES = 6 * 4;
    private ClientLevel level;
    private final Queue<RenderSection> compileQueue = new ArrayDeque<>();
    private final ReentrantLock lock = new ReentrantLock();

    public SectionRenderDispatcher(ClientLevel level) { this.level = level; }
    public void setLevel(ClientLevel level) { this.level = level; }
    public void setCameraPosition(Vec3 position) { }
    public void lock() { lock.lock(); }
    public void unlock() { lock.unlock(); }
    public boolean isQueueEmpty() { return compileQueue.isEmpty(); }

    /**
     * Meshing happens here on the calling thread rather than on workers as in Minecraft: each
     * queued section only counts its non-empty blocks.
     */
    public void uploadGlobalGeomBuffersToGPU() {
        List<CompiledSectionMesh> meshes = new ArrayList<>();
        long total = 0;
        for (RenderSection section; (section = compileQueue.poll()) != null; ) {
            SectionPos pos = SectionPos.of(section.node);
            LevelChunk chunk = level.getChunkSource().getChunk(pos.x(), pos.z(), false);
            int blocks = chunk == null ? 0 : chunk.getSection(pos.y() - level.getMinSectionY()).getNonEmptyBlockCount();
            CompiledSectionMesh mesh = blocks == 0 ? CompiledSectionMesh.EMPTY : new CompiledSectionMesh(blocks);
            if (blocks > 0) meshes.add(mesh);
            total += blocks;
            section.mesh = mesh;
        }
        if (meshes.isEmpty()) return;
        // Sized for six quads per block, e.g. 10 blocks give 60 quads, 7680 vertex bytes and 1440
        // index bytes; every mesh from one call shares these two buffers, so getRenderSectionSlice
        // gives the same pair for each, unlike Minecraft's per-section slices.
        GpuBuffer vertices = RenderSystem.getDevice().createBuffer(() -> "Section vertices", GpuBuffer.USAGE_VERTEX, 6L * total * QUAD_VERTEX_BYTES);
        GpuBuffer indices = RenderSystem.getDevice().createBuffer(() -> "Section indices", GpuBuffer.USAGE_INDEX, 6L * total * QUAD_INDEX_BYTES);
        for (CompiledSectionMesh mesh : meshes) {
            mesh.vertexBuffer = vertices;
            mesh.indexBuffer = indices;
        }
    }

    public RenderSectionBufferSlice getRenderSectionSlice(SectionMesh mesh, ChunkSectionLayer layer) {
        return mesh instanceof CompiledSectionMesh compiled && compiled.vertexBuffer != null
                ? new RenderSectionBufferSlice(compiled.vertexBuffer, compiled.indexBuffer) : null;
    }

    public record RenderSectionBufferSlice(GpuBuffer vertexBuffer, GpuBuffer indexBuffer) {
    }

    public class RenderSection {
        private long node;
        private SectionMesh mesh = CompiledSectionMesh.UNCOMPILED;
        private boolean dirty = true;

        public RenderSection(long node) { this.node = node; }
        public long getSectionNode() { return node; }

        public void setSectionNode(long node) {
            if (this.node == node) return;
            this.node = node;
            mesh = CompiledSectionMesh.UNCOMPILED;
            dirty = true;
        }

        public SectionMesh getSectionMesh() { return mesh; }
        public boolean isDirty() { return dirty; }
        public void setDirty() { dirty = true; }
        public void setNotDirty() { dirty = false; }
        public void rebuildSectionAsync(RenderRegionCache cache) { compileQueue.add(this); }
    }
}
