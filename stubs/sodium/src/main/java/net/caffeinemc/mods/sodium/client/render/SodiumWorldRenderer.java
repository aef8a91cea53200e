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
    /** Sections meshed per setupTerrain call. */
    private static final int BUILDS_PER_FRAME = 4;
    /** Every non-air block is drawn as six quads of four 20-byte vertices. */
    private static final long BYTES_PER_BLOCK = 6 * 4 * 20;
    public ClientLevel level;
    /** The columns the renderer was told are loaded; only their sections are meshed. */
    private final Set<ChunkPos> chunks = new HashSet<>();
    /** Uploaded geometry per packed SectionPos. All-air sections have none. */
    public final Map<Long, GpuBuffer> sections = new HashMap<>();
    /** Meshed, not yet uploaded: bytes per packed SectionPos. */
    private final Map<Long, Long> pending = new HashMap<>();

    public SodiumWorldRenderer(ClientLevel level) {
        this.level = level;
    }

    public void onChunkAdded(int x, int z) {
        chunks.add(new ChunkPos(x, z));
    }

    /**
     * Meshes up to BUILDS_PER_FRAME non-air sections not yet meshed, of loaded columns within the
     * render distance of the camera; everything meshed is uploaded when updateChunksImmediately is set.
     */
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
            pending.forEach((section, bytes) -> sections.put(section,
                    RenderSystem.getDevice().createBuffer(() -> "Sodium section geometry", GpuBuffer.USAGE_VERTEX, bytes)));
            pending.clear();
        }
    }
}
