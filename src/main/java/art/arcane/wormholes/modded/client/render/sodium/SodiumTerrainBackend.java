/*
 * Reports Sodium terrain clipping as available exactly when WormholesRenderers.device() reports
 * shader clip planes.
 */
package art.arcane.wormholes.modded.client.render.sodium;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.stencil.TerrainBackend;

/** Sodium terrain: clipped at the portal plane through its uniform block where the device has clip planes. */
public enum SodiumTerrainBackend implements TerrainBackend {
    INSTANCE;

    @Override
    public boolean clipsTerrain() {
        return WormholesRenderers.device().shaderClipPlanes();
    }
}
