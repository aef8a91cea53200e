/*
 * Keeps one SodiumWorldRenderer for each LevelRenderer that prepares arrival terrain, in a weak
 * map whose entry goes once its LevelRenderer is collected. build creates the renderer on first
 * use, feeds it the loaded columns and runs one terrain step. ready and bytes then read its built
 * sections. Every method except build expects build to have already run for that renderer, because
 * they look the entry up without creating it.
 */
package art.arcane.wormholes.modded.client.render.sodium;

import art.arcane.wormholes.modded.client.PreparedChunkColumns;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/** Sodium's side of a prepared arrival: one Sodium renderer per level renderer that builds arrival terrain. */
public final class SodiumArrivalTerrain {
    private static final Map<LevelRenderer, SodiumWorldRenderer> RENDERERS = new WeakHashMap<>();

    private SodiumArrivalTerrain() {
    }

    /** One build step: with upload, the sections built are uploaded in this call. */
    public static void build(LevelRenderer renderer, ClientLevel level, Vec3 camera, boolean upload) {
        // The level is used only when the entry is new; a later level arrives through rebind.
        RENDERERS.computeIfAbsent(renderer, key -> new SodiumWorldRenderer(level));
        adoptChunks(renderer, level);
        RENDERERS.get(renderer).setupTerrain(camera, upload);
    }

    public static long bytes(LevelRenderer renderer) {
        // Sums the GPU buffer sizes of all sections built so far.
        return RENDERERS.get(renderer).sections.values().stream().mapToLong(GpuBuffer::size).sum();
    }

    /** Sodium never builds a section of only air, so one that now holds only air counts as done. */
    public static boolean ready(LevelRenderer renderer, List<Long> sections) {
        SodiumWorldRenderer sodium = RENDERERS.get(renderer);
        for (long section : sections) {
            SectionPos pos = SectionPos.of(section);
            LevelChunk chunk = sodium.level.getChunkSource().getChunk(pos.x(), pos.z(), false);
            // A section is not done only when it is unbuilt and its column is missing or the
            // section holds some block.
            if (!sodium.sections.containsKey(section)
                    && (chunk == null || !chunk.getSection(sodium.level.getSectionIndex(pos.origin().getY())).hasOnlyAir())) {
                return false;
            }
        }
        return true;
    }

    public static void rebind(LevelRenderer renderer, ClientLevel level) {
        RENDERERS.get(renderer).level = level;
    }

    /** Sodium draws only columns it was told are loaded. */
    public static void adoptChunks(LevelRenderer renderer, ClientLevel level) {
        AtomicReferenceArray<LevelChunk> columns = ((PreparedChunkColumns) level.getChunkSource()).wormholes$columns();
        SodiumWorldRenderer sodium = RENDERERS.get(renderer);
        // Walks the whole storage array, skipping empty slots, which are null.
        for (int index = 0; index < columns.length(); index++) {
            LevelChunk chunk = columns.get(index);
            if (chunk != null) {
                sodium.onChunkAdded(chunk.getPos().x(), chunk.getPos().z());
            }
        }
    }
}
