/*
 * For each prepared client level, builds a passive extractor plus a separate LevelRenderer and
 * PreparedTerrainRenderer, and keeps the pair in WORLDS keyed by that level. The expected order is
 * prepareArrival, then repeated prepareArrivalTerrain steps, then completeArrival. completeArrival
 * hands the renderer to the target level and to Minecraft, then drops the entry. worldRenderer
 * returns null for a level that was never prepared or has already completed.
 */
package art.arcane.wormholes.modded.client.world;

import art.arcane.wormholes.modded.client.render.sodium.SodiumArrivalTerrain;
import art.arcane.wormholes.modded.mixin.client.ArrivalExtractorAccess;
import art.arcane.wormholes.modded.mixin.client.ClientWorldMinecraftAccess;
import art.arcane.wormholes.modded.mixin.client.PreparedLevelAccess;
import art.arcane.wormholes.network.client.ArrivalMessage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.world.phys.Vec3;

/**
 * Client levels prepared ahead of an arrival. A prepared level's own renderer is a passive
 * PreparedLevelExtractor; a separate LevelRenderer builds its terrain and becomes the game's when
 * the arrival completes. Used on the render thread only.
 */
public final class ClientWorldLoader {
    /**
     * Keyed by the prepared level; an entry lives from prepareArrival until completeArrival.
     */
    private static final Map<ClientLevel, WorldRenderer> WORLDS = new HashMap<>();

    private ClientWorldLoader() {
    }

    public static WorldRenderer worldRenderer(ClientLevel level) {
        return WORLDS.get(level);
    }

    /** Call prepare() on the result until ready(), then completeArrival. */
    public static PreparedTerrainRenderer prepareArrival(ClientLevel level, ArrivalMessage.Prepare prepare) {
        Minecraft minecraft = Minecraft.getInstance();
        // Its own setLevel ignores calls, so the level is set through the accessor.
        LevelRenderer extractor = new PreparedLevelExtractor(minecraft);
        ((ArrivalExtractorAccess) extractor).wormholes$arrivalLevel(level);
        ((PreparedLevelAccess) level).wormholes$extractor(extractor);
        LevelRenderer renderer = new LevelRenderer(minecraft, minecraft.getEntityRenderDispatcher(),
                minecraft.getBlockEntityRenderDispatcher(), minecraft.renderBuffers(), new GameRenderState(),
                minecraft.gameRenderer.getFeatureRenderDispatcher());
        // The building renderer is tied to the prepared level, while the level itself points at
        // the extractor.
        renderer.setLevel(level);
        PreparedTerrainRenderer terrain = new PreparedTerrainRenderer(level, prepare);
        // A second prepareArrival for the same level replaces the earlier pair.
        WORLDS.put(level, new WorldRenderer(renderer, terrain));
        return terrain;
    }

    public static void prepareArrivalTerrain(ClientLevel level, Vec3 camera, boolean upload) {
        WorldRenderer world = worldRenderer(level);
        // Each call is one Sodium build step with the prepared level's renderer, and it needs
        // prepareArrival to have run for this level.
        SodiumArrivalTerrain.build(world.renderer(), level, camera, upload);
        world.rendered();
    }

    /** The terrain renderer is bound to target, the level the game now plays, and becomes the game's. */
    public static void completeArrival(ClientLevel prepared, ClientLevel target) {
        WorldRenderer world = worldRenderer(prepared);
        // The terrain renderer is moved onto the target level and given its loaded chunks before
        // the renderer is installed.
        world.terrain.rebind(target);
        world.terrain.adoptChunks(target);
        ((ArrivalExtractorAccess) world.renderer).wormholes$arrivalLevel(target);
        ((PreparedLevelAccess) target).wormholes$extractor(world.renderer);
        ((ClientWorldMinecraftAccess) Minecraft.getInstance()).wormholes$levelRenderer(world.renderer);
        // Later lookups of the prepared level return null.
        WORLDS.remove(prepared);
    }

    public static final class WorldRenderer {
        private final LevelRenderer renderer;
        private final PreparedTerrainRenderer terrain;
        private boolean rendered;

        private WorldRenderer(LevelRenderer renderer, PreparedTerrainRenderer terrain) {
            this.renderer = renderer;
            this.terrain = terrain;
        }

        public LevelRenderer renderer() {
            return renderer;
        }

        /**
         * Marks that at least one build step has run.
         */
        public void rendered() {
            rendered = true;
        }
    }
}
