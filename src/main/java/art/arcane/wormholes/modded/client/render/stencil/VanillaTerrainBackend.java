/*
 * Reports vanilla terrain clipping as available exactly when WormholesRenderers.device() reports
 * shader clip planes, the same test the Sodium backend uses.
 */
package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;

/** Vanilla terrain: its shaders clip at the portal plane wherever the device has clip planes. */
public enum VanillaTerrainBackend implements TerrainBackend {
    INSTANCE;

    @Override
    public boolean clipsTerrain() {
        return WormholesRenderers.device().shaderClipPlanes();
    }
}
