/*
 * Builds terrain meshes for the non-empty sections around an arrival point before the player
 * arrives there. The constructor takes the camera, center column and radius from the prepare
 * message. Callers then call prepare() repeatedly until ready() is true. The first prepare()
 * collects the sections and, without Sodium, recenters the view area and dispatcher. Later calls
 * schedule at most four more rebuilds and upload the results. rebind() refuses to run until
 * ready() holds. It then points the built terrain at the target level, and bytes() reports the
 * buffer size last measured.
 */
package art.arcane.wormholes.modded.client.world;

import art.arcane.wormholes.modded.client.PreparedChunkColumns;
import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.iris.IrisPipelines;
import art.arcane.wormholes.modded.client.render.sodium.SodiumArrivalTerrain;
import art.arcane.wormholes.modded.mixin.client.ArrivalDispatcherAccess;
import art.arcane.wormholes.modded.mixin.client.ArrivalViewAreaAccess;
import art.arcane.wormholes.modded.mixin.client.VanillaTerrainRendererAccess;
import art.arcane.wormholes.network.client.ArrivalMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.chunk.CompiledSectionMesh;
import net.minecraft.client.renderer.chunk.RenderRegionCache;
import net.minecraft.client.renderer.chunk.SectionMesh;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.Vec3;

/**
 * Builds and uploads terrain meshes for the non-empty sections around a prepared arrival point,
 * through Sodium when it is installed and through the vanilla section dispatcher otherwise.
 */
public final class PreparedTerrainRenderer {
    private static final boolean SODIUM = WormholesRenderers.installed("sodium");
    private static final boolean IRIS = WormholesRenderers.installed("iris");
    /**
     * Caps how many sections one prepare() call submits. For example, 10 required sections need
     * three calls, scheduling 4, 4 and then 2.
     */
    private static final int BUILDS_PER_TICK = 4;

    private final ClientLevel level;
    private final Vec3 camera;
    private final int centerX;
    private final int centerZ;
    private final int renderRadius;
    /**
     * Packed section positions that need meshes, filled once by collectSections. Entries are only
     * ever added to submitted from this list, so ready() can compare the two sizes.
     */
    private final List<Long> required = new ArrayList<>();
    private final Set<Long> submitted = new HashSet<>();
    /**
     * Guards the one-time collection and recentering. ready() returns false until it is set.
     */
    private boolean initialized;
    /**
     * Byte total from the most recent measurement, either Sodium's count or vanillaBytes.
     */
    private long allocated;

    public PreparedTerrainRenderer(ClientLevel level, ArrivalMessage.Prepare prepare) {
        this.level = level;
        camera = new Vec3(prepare.arrival().x(), prepare.arrival().y(), prepare.arrival().z());
        centerX = prepare.centerX();
        centerZ = prepare.centerZ();
        renderRadius = prepare.renderRadius();
    }

    public void prepare() {
        if (!initialized) {
            collectSections();
            // Recentering happens once, before any section lookup, so that arrivalSection can
            // resolve the positions around the arrival camera.
            if (!SODIUM) {
                ((VanillaTerrainRendererAccess) renderer()).wormholes$viewArea().repositionCamera(SectionPos.of(camera));
                ((VanillaTerrainRendererAccess) renderer()).wormholes$terrainDispatcher().setCameraPosition(camera);
            }
            initialized = true;
        }
        // With Sodium, every call hands the whole build to ClientWorldLoader and only refreshes
        // the byte count. In that case required is used just for the readiness check.
        if (SODIUM) {
            ClientWorldLoader.prepareArrivalTerrain(level, camera, true);
            allocated = SodiumArrivalTerrain.bytes(renderer());
            return;
        }

        LevelRenderer renderer = renderer();
        SectionRenderDispatcher dispatcher = ((VanillaTerrainRendererAccess) renderer).wormholes$terrainDispatcher();
        // One region cache per call, shared by the rebuilds scheduled in that call.
        RenderRegionCache regions = new RenderRegionCache();
        int scheduled = 0;
        for (var section : required) {
            if (submitted.contains(section)) {
                continue;
            }
            var render = ((ArrivalViewAreaAccess) ((VanillaTerrainRendererAccess) renderer).wormholes$viewArea())
                    .wormholes$arrivalSection(SectionPos.of(section).origin());
            // The node found must be exactly this packed position. Otherwise the view area does
            // not cover it, and building would fill the wrong section, so the method throws
            // instead.
            if (render == null || render.getSectionNode() != section) {
                throw new IllegalStateException("Prepared arrival section is outside the renderer view area");
            }
            render.rebuildSectionAsync(regions);
            render.setNotDirty();
            submitted.add(section);
            // The pre-increment counts the section just submitted, so the loop stops right after
            // the fourth one.
            if (++scheduled == BUILDS_PER_TICK) {
                break;
            }
        }
        // Upload and measurement both happen under the dispatcher lock, so the byte count reflects
        // the buffers as they stand after this upload.
        dispatcher.lock();
        try {
            dispatcher.uploadGlobalGeomBuffersToGPU();
            allocated = vanillaBytes(renderer);
        } finally {
            dispatcher.unlock();
        }
        ClientWorldLoader.worldRenderer(level).rendered();
    }

    public boolean ready() {
        // The Iris gate applies to both paths. Without initialization there is no section list
        // yet, so the answer is always false.
        if (!initialized || (IRIS && !IrisPipelines.arrivalReady(level))) return false;
        if (SODIUM) return SodiumArrivalTerrain.ready(renderer(), required);
        LevelRenderer renderer = renderer();
        // On the vanilla path, every required section must be submitted, the build queue must be
        // empty, and each section's mesh must pass uploaded(). With no required sections at all,
        // the answer is true once the queue is empty.
        if (((VanillaTerrainRendererAccess) renderer).wormholes$viewArea() == null
                || ((VanillaTerrainRendererAccess) renderer).wormholes$terrainDispatcher() == null
                || !((VanillaTerrainRendererAccess) renderer).wormholes$terrainDispatcher().isQueueEmpty()
                || submitted.size() != required.size()) return false;
        for (var section : required) {
            var render = ((ArrivalViewAreaAccess) ((VanillaTerrainRendererAccess) renderer).wormholes$viewArea())
                    .wormholes$arrivalSection(SectionPos.of(section).origin());
            if (render == null || render.getSectionNode() != section || !uploaded(render.getSectionMesh())) return false;
        }
        return true;
    }

    public long bytes() {
        return allocated;
    }

    public void rebind(ClientLevel target) {
        // Rebinding is allowed only after every mesh is finished, so no build in flight sees the
        // level change underneath it.
        if (!ready()) throw new IllegalStateException("Arrival renderer is still building terrain");
        if (SODIUM) {
            SodiumArrivalTerrain.rebind(renderer(), target);
        } else {
            ((ArrivalViewAreaAccess) ((VanillaTerrainRendererAccess) renderer()).wormholes$viewArea())
                    .wormholes$arrivalLevel(target);
            ((ArrivalDispatcherAccess) ((VanillaTerrainRendererAccess) renderer()).wormholes$terrainDispatcher())
                    .wormholes$arrivalLevel(target);
        }
    }

    public void adoptChunks(ClientLevel target) {
        // Only the Sodium path does anything here.
        if (SODIUM) SodiumArrivalTerrain.adoptChunks(renderer(), target);
    }

    private LevelRenderer renderer() {
        return ClientWorldLoader.worldRenderer(level).renderer();
    }

    /**
     * Scans the prepared column array and skips empty slots and columns outside a square of
     * renderRadius around the center. For example, center (0,0) with radius 2 keeps chunk x and z
     * in -2..2, which is 25 columns. Every section that is not all air is added in array order.
     */
    private void collectSections() {
        AtomicReferenceArray<LevelChunk> columns = ((PreparedChunkColumns) level.getChunkSource()).wormholes$columns();
        for (int index = 0; index < columns.length(); index++) {
            LevelChunk chunk = columns.get(index);
            if (chunk == null
                    || Math.abs(chunk.getPos().x() - centerX) > renderRadius
                    || Math.abs(chunk.getPos().z() - centerZ) > renderRadius) {
                continue;
            }

            LevelChunkSection[] sections = chunk.getSections();
            for (int section = 0; section < sections.length; section++) {
                if (!sections[section].hasOnlyAir()) {
                    // The section array index is converted to a world section Y before packing, so
                    // packed positions line up with SectionPos lookups.
                    required.add(SectionPos.asLong(chunk.getPos().x(), level.getSectionYFromSectionIndex(section), chunk.getPos().z()));
                }
            }
        }
    }

    /**
     * UNCOMPILED counts as not uploaded, and EMPTY counts as uploaded. Any other mesh type counts
     * as uploaded only if it is compiled and every non-empty layer has both its vertex and index
     * buffers uploaded.
     */
    static boolean uploaded(SectionMesh mesh) {
        if (mesh == CompiledSectionMesh.UNCOMPILED) return false;
        if (mesh == CompiledSectionMesh.EMPTY) return true;
        if (!(mesh instanceof CompiledSectionMesh compiled)) return false;
        for (ChunkSectionLayer layer : ChunkSectionLayer.values()) {
            if (!compiled.isEmpty(layer) && (!compiled.isVertexBufferUploaded(layer) || !compiled.isIndexBufferUploaded(layer))) return false;
        }
        return true;
    }

    /**
     * Adds up the vertex and index buffer sizes for the non-empty layers of sections that pass
     * uploaded(). The identity set counts a shared buffer object only once, and a null index
     * buffer adds nothing.
     */
    private long vanillaBytes(LevelRenderer renderer) {
        long bytes = 0L;
        // Buffers may be shared between sections; count each one once.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (var section : required) {
            var render = ((ArrivalViewAreaAccess) ((VanillaTerrainRendererAccess) renderer).wormholes$viewArea())
                    .wormholes$arrivalSection(SectionPos.of(section).origin());
            if (render == null || !uploaded(render.getSectionMesh())) {
                continue;
            }
            for (ChunkSectionLayer layer : ChunkSectionLayer.values()) {
                if (render.getSectionMesh().isEmpty(layer)) {
                    continue;
                }
                var buffers = ((VanillaTerrainRendererAccess) renderer).wormholes$terrainDispatcher()
                        .getRenderSectionSlice(render.getSectionMesh(), layer);
                if (seen.add(buffers.vertexBuffer())) {
                    bytes += buffers.vertexBuffer().size();
                }
                if (buffers.indexBuffer() != null && seen.add(buffers.indexBuffer())) {
                    bytes += buffers.indexBuffer().size();
                }
            }
        }
        return bytes;
    }
}
