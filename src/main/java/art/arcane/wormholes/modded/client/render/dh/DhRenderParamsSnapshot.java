package art.arcane.wormholes.modded.client.render.dh;

import com.seibel.distanthorizons.core.render.RenderParams;

/** Every value of DH's render params at construction, put back by restore. */
final class DhRenderParamsSnapshot {
    private final RenderParams target;
    private final RenderParams saved = new RenderParams();

    DhRenderParamsSnapshot(RenderParams target) {
        this.target = target;
        copy(target, saved);
    }

    void restore() {
        copy(saved, target);
    }

    private static void copy(RenderParams from, RenderParams to) {
        to.dhClientWorld = from.dhClientWorld;
        to.dhClientLevel = from.dhClientLevel;
        to.clientLevelWrapper = from.clientLevelWrapper;
        to.renderBufferHandler = from.renderBufferHandler;
        to.dhProjectionMatrix = from.dhProjectionMatrix;
        to.dhModelViewMatrix = from.dhModelViewMatrix;
        to.partialTicks = from.partialTicks;
    }
}
