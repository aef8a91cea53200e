package art.arcane.wormholes.modded.client.render.stencil;

/** The renderer that draws terrain in portal views. */
public interface TerrainBackend {
    /** Whether this backend's terrain shaders clip at the portal plane. */
    boolean clipsTerrain();
}
