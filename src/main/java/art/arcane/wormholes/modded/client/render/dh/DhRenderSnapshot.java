/*
 * Records the Distant Horizons render state that portal rendering changes and writes it back in
 * restore. The fields capture the matrices, level, partial ticks and fog flag from RENDER_STATE, a
 * render-params copy, the deferred-transparency flag and the camera zoom values. They also hold an
 * Iris snapshot when the Iris Distant Horizons integration is installed. enterPortal acts only on
 * that Iris part. restore undoes Iris first, then the parameters, then the plain fields.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.mixin.client.DhPortalClientApiAccess;

import com.seibel.distanthorizons.core.api.internal.ClientApi;
import com.seibel.distanthorizons.core.render.CameraZoom;
import com.seibel.distanthorizons.core.render.DhApiRenderProxy;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

final class DhRenderSnapshot {
    /**
     * Checked once, when the class is loaded.
     */
    private static final boolean IRIS = WormholesRenderers.installed("iris_distant_horizons");
    /**
     * Every field is read from live state at construction, so the snapshot must be created before
     * any portal values are written.
     */
    private final DhMat4f modelView = ClientApi.RENDER_STATE.mcModelViewMatrix;
    private final DhMat4f projection = ClientApi.RENDER_STATE.mcProjectionMatrix;
    private final IClientLevelWrapper level = ClientApi.RENDER_STATE.clientLevelWrapper;
    private final float partialTicks = ClientApi.RENDER_STATE.partialTickTime;
    private final boolean fog = ClientApi.RENDER_STATE.vanillaFogEnabled;
    private final DhRenderParamsSnapshot parameters = new DhRenderParamsSnapshot(DhPortalClientApiAccess.wormholes$renderParams());
    /**
     * Null when the integration is absent; both enterPortal and restore skip it then.
     */
    private final IrisDhRenderSnapshot iris = IRIS ? new IrisDhRenderSnapshot() : null;
    private final boolean deferred = DhApiRenderProxy.INSTANCE.getDeferTransparentRendering();
    private final double magnification = CameraZoom.INSTANCE.magnification;
    private final double coneAngle = CameraZoom.INSTANCE.coneTanHalfAngle;
    private final double lookX = CameraZoom.INSTANCE.lookDirectionX;
    private final double lookZ = CameraZoom.INSTANCE.lookDirectionZ;

    void enterPortal() {
        if (iris != null) {
            iris.enter();
        }
    }

    void restore() {
        // The plain fields are restored in the innermost finally, so they are reset even if the
        // Iris or parameter restore throws; that exception still propagates.
        try {
            if (iris != null) {
                iris.restore();
            }
        } finally {
            try {
                parameters.restore();
            } finally {
                DhApiRenderProxy.INSTANCE.setDeferTransparentRendering(deferred);
                CameraZoom.INSTANCE.magnification = magnification;
                CameraZoom.INSTANCE.coneTanHalfAngle = coneAngle;
                CameraZoom.INSTANCE.lookDirectionX = lookX;
                CameraZoom.INSTANCE.lookDirectionZ = lookZ;
                var state = ClientApi.RENDER_STATE;
                state.mcModelViewMatrix = modelView;
                state.mcProjectionMatrix = projection;
                state.clientLevelWrapper = level;
                state.partialTickTime = partialTicks;
                state.vanillaFogEnabled = fog;
            }
        }
    }
}
