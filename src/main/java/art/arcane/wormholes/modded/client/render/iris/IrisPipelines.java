/*
 * Reports whether Iris's pipeline manager already holds a pipeline for a client level; the arrival
 * waits while it does not.
 */
package art.arcane.wormholes.modded.client.render.iris;

import net.irisshaders.iris.Iris;
import net.minecraft.client.multiplayer.ClientLevel;

/** Iris's world pipelines as the arrival needs them. */
public final class IrisPipelines {
    private IrisPipelines() {
    }

    /** Pending until Iris has prepared its pipeline for the arrival level. */
    public static boolean arrivalReady(ClientLevel level) {
        return Iris.getPipelineManager().hasPipeline(level);
    }
}
