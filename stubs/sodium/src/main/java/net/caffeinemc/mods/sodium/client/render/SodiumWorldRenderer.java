// Stand-in for Sodium's SodiumWorldRenderer: meshes a level's sections near the camera from its blocks, a few per call, and uploads them.
package net.caffeinemc.mods.sodium.client.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class SodiumWorldRenderer {
    private static final int BUILDS_PER_FRAME = 4;
    private static final long BYTES_PER_BLOCK = 6 * 4 * 20;
    public ClientLevel level;
    private final Set<ChunkPos> chunks = new HashSet<>();
    public final Map<Long, GpuBuffer> sections = new HashMap<>();
    private final Map<Long, Long> pending = new HashMap<>();

    public SodiumWorldRenderer(ClientLevel level) { this.level = level; }

    public void onChunkAdded(int x, int z) { chunks.add(new ChunkPos(x, z)); }

    public void setupTerrain(Vec3 camera, boolean updateChunksImmediately) {
        SectionPos center = SectionPos.of(camera);
        int distance = Minecraft.getInstance().renderDistance;
        int built = 0;
        for (ChunkPos column : chunks) {
            LevelChunk chunk = level.getChunkSource().getChunk(column.x(), column.z(), false);
            if (chunk == null || Math.abs(column.x() - center.x()) > distance || Math.abs(column.z() - center.z()) > distance) continue;
            for (int index = 0; index < level.getSectionsCount() && built < BUILDS_PER_FRAME; index++) {
                long section = SectionPos.asLong(column.x(), level.getSectionYFromSectionIndex(index), column.z());
                int blocks = chunk.getSection(index).getNonEmptyBlockCount();
                if (blocks == 0 || sections.containsKey(section) || pending.containsKey(section)) continue;
                pending.put(section, blocks * BYTES_PER_BLOCK);
                built++;
            }
        }
        if (updateChunksImmediately) {
            // Each section only gets an empty buffer sized from its block count, with no vertex
            // data written, whereas Sodium fills section buffers with meshed block geometry.
            pending.forEach((section, bytes) -> sections.put(section,
                    RenderSystem.getDevice().createBuffer(() -> "Sodium section geometry", GpuBuffer.USAGE_VERTEX, bytes)));
            pending.clear();
        }
    }
}
