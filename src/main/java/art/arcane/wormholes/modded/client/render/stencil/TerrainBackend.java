/*
 * Terrain renderers report whether their shaders clip at the portal plane.
 */
package art.arcane.wormholes.modded.client.render.stencil;

/** The renderer that draws terrain in portal views. */
public interface TerrainBackend {
    boolean clipsTerrain();
}
