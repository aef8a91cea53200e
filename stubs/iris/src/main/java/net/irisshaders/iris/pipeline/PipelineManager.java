// Stand-in for Iris's PipelineManager: the levels Iris has prepared its world rendering pipeline for.
package net.irisshaders.iris.pipeline;

import net.minecraft.client.multiplayer.ClientLevel;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class PipelineManager {
    private final Set<ClientLevel> prepared = Collections.newSetFromMap(new WeakHashMap<>());

    public void preparePipeline(ClientLevel level) { prepared.add(level); }

    public boolean hasPipeline(ClientLevel level) { return prepared.contains(level); }
}
