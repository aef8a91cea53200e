/*
 * The two roles WormholesRenderers assigns an owning renderer for.
 */
package art.arcane.optics.render;

/** A part of rendering that one renderer owns at a time. */
public enum RenderRole {
    TERRAIN,
    SHADING
}
