package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.optics.render.RenderPathDecision;
import art.arcane.optics.render.RenderRole;
import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.iris.IrisPipelineBackend;
import art.arcane.wormholes.modded.client.render.sodium.SodiumTerrainBackend;

/** Selects the backend for each concern. Terrain and pipeline resolve independently. */
public final class PortalBackends {
    /**
     * Resolved once at class load, so later ownership changes are not seen by terrain() or
     * pipeline().
     */
    private static final boolean SODIUM_TERRAIN = WormholesRenderers.owns(RenderRole.TERRAIN, "sodium");
    private static final boolean IRIS_SHADING = WormholesRenderers.owns(RenderRole.SHADING, "iris");

    private PortalBackends() {
    }

    public static TerrainBackend terrain() {
        return SODIUM_TERRAIN ? SodiumTerrainBackend.INSTANCE : VanillaTerrainBackend.INSTANCE;
    }

    public static PipelineBackend pipeline() {
        // Without Iris shading, NONE is returned rather than null.
        return IRIS_SHADING ? IrisPipelineBackend.INSTANCE : PipelineBackend.NONE;
    }

    /** Decides the render path from the current renderers and whether terrain
     * can be clipped. */
    public static RenderPathDecision decision() {
        // Clipping is reported only when the clip shaders are ready and the selected terrain
        // backend clips terrain.
        return RenderPathDecision.decide(WormholesRenderers.current(),
                PortalClipShaders.ready() && terrain().clipsTerrain());
    }

    /** Describes the current renderer composition. */
    public static String describe() {
        return WormholesRenderers.current().describe();
    }
}
