/*
 * Copies seven fields of a DH RenderParams when constructed and writes them back in restore(), so
 * a portal pass can change the params and then return them. The matrices are saved by reference,
 * so restore() only undoes reassignment of those fields, not edits made inside a saved matrix.
 */
package art.arcane.wormholes.modded.client.render.dh;

import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.render.RenderBufferHandler;
import com.seibel.distanthorizons.core.render.RenderParams;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.world.IDhClientWorld;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

/**
 * Captures every value of DH's render params at construction, so a portal pass's render can be
 * undone.
 */
final class DhRenderParamsSnapshot {
    private final RenderParams target;
    private final IDhClientWorld world;
    private final IDhClientLevel level;
    private final IClientLevelWrapper levelWrapper;
    private final RenderBufferHandler buffers;
    private final DhMat4f projection;
    private final DhMat4f modelView;
    private final float partialTicks;

    /**
     * Must be taken before the pass changes any field, since it records whatever the params hold
     * at this moment.
     */
    DhRenderParamsSnapshot(RenderParams target) {
        this.target = target;
        this.world = target.dhClientWorld;
        this.level = target.dhClientLevel;
        this.levelWrapper = target.clientLevelWrapper;
        this.buffers = target.renderBufferHandler;
        this.projection = target.dhProjectionMatrix;
        this.modelView = target.dhModelViewMatrix;
        this.partialTicks = target.partialTicks;
    }

    /**
     * Calling restore more than once writes the same saved values each time, always into the
     * RenderParams given at construction.
     */
    void restore() {
        target.dhClientWorld = world;
        target.dhClientLevel = level;
        target.clientLevelWrapper = levelWrapper;
        target.renderBufferHandler = buffers;
        target.dhProjectionMatrix = projection;
        target.dhModelViewMatrix = modelView;
        target.partialTicks = partialTicks;
    }
}
