/*
 * Pairs the renderer composition with the terrain-clip choice. decide() stores both unchanged and
 * adds no rule of its own.
 */
package art.arcane.optics.render;

/**
 * The render path for portal views: the renderers in use, and whether terrain is clipped at the
 * portal plane in its shaders (true) or must be masked by the stencil alone (false).
 */
public record RenderPathDecision(RendererComposition renderers, boolean clipTerrain) {
    public static RenderPathDecision decide(RendererComposition renderers, boolean terrainClipped) {
        return new RenderPathDecision(renderers, terrainClipped);
    }
}
