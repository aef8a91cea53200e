/*
 * A single shared instance that marks Iris's shader pipeline as a PipelineBackend, with no methods
 * of its own.
 */
package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.wormholes.modded.client.render.stencil.PipelineBackend;

/** Portal views render through Iris's shader pipeline. */
public final class IrisPipelineBackend implements PipelineBackend {
    public static final IrisPipelineBackend INSTANCE = new IrisPipelineBackend();

    private IrisPipelineBackend() {
    }
}
