/*
 * Declares no methods; NONE is an empty anonymous implementation.
 */
package art.arcane.wormholes.modded.client.render.stencil;

/** The shader pipeline that portal views render through. NONE is the game's own pipeline. */
public interface PipelineBackend {
    PipelineBackend NONE = new PipelineBackend() {
    };
}
