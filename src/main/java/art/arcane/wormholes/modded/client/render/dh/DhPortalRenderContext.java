/*
 * Swaps the Distant Horizons client render state over to a portal's destination level and camera
 * matrices for one portal draw, then puts it back. open builds a scope that records the previously
 * active scope as its parent and snapshots the current render state. It then writes the
 * destination level, matrices and partial ticks into ClientApi.RENDER_STATE and makes itself the
 * active scope. While a scope is active, prepareLods and prepareRenderParams apply its values and
 * pick LOD buffers for its portal path; with none active they defer to DhMainRenderContext. close
 * hands control back to the parent and restores the snapshot.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.ClientRenderAccess;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencil;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;
import art.arcane.wormholes.modded.mixin.client.DhPortalClientApiAccess;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.seibel.distanthorizons.common.wrappers.world.ClientLevelWrapper;
import com.seibel.distanthorizons.core.api.internal.ClientApi;
import com.seibel.distanthorizons.core.render.RenderParams;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4fc;
import org.joml.Vector4dc;

public final class DhPortalRenderContext implements DhPortalRendering.Scope {
    /**
     * Innermost open scope; nested portal scopes form a stack through each scope's parent field.
     */
    private static DhPortalRenderContext active;
    /**
     * Read at construction, so closing this scope reactivates whichever scope was active when it
     * was opened.
     */
    private final DhPortalRenderContext parent = active;
    /**
     * Its initializers read the render state during construction, before open writes any portal
     * values, so restore brings back the pre-portal state.
     */
    private final DhRenderSnapshot snapshot = new DhRenderSnapshot();
    private IClientLevelWrapper portalLevel;
    private DhMat4f portalModelView;
    private DhMat4f portalProjection;
    private DhPortalLodViews.PortalPath path;
    private Vec3d camera;
    /**
     * Acquired lazily on the first prepareRenderParams call and released in close.
     */
    private DhPortalLodViews.Selection selection;
    private DhClipPrograms.Scope clipping;
    private boolean closed;

    private DhPortalRenderContext() {
    }

    static DhPortalRenderContext open(
            PortalView view,
            ClientLevel destination,
            Matrix4fc modelView,
            Matrix4fc projection,
            float partialTicks,
            Vector4dc worldPlane,
            Vec3d camera
    ) {
        DhPortalRenderContext scope = new DhPortalRenderContext();
        try {
            // Extends the parent's path with this view, so nested portals get their own LOD
            // selection; a top-level scope starts from null.
            scope.path = DhPortalLodViews.path(scope.parent == null ? null : scope.parent.path, view);
            scope.camera = camera;
            scope.clipping = DhClipPrograms.open(worldPlane, camera);
            scope.portalLevel = ClientLevelWrapper.getWrapper(destination);
            var state = ClientApi.RENDER_STATE;
            state.clientLevelWrapper = scope.portalLevel;
            // Kept on the scope so prepareLods can write the same matrices back if RENDER_STATE is
            // changed in between.
            scope.portalModelView = new DhMat4f(modelView);
            scope.portalProjection = new DhMat4f(projection);
            state.mcModelViewMatrix = scope.portalModelView;
            state.mcProjectionMatrix = scope.portalProjection;
            state.partialTickTime = partialTicks;
            // The scope becomes active only after every earlier step has succeeded.
            active = scope;
            scope.snapshot.enterPortal();
            return scope;
        } catch (RuntimeException | Error failure) {
            try {
                scope.close();
            } catch (RuntimeException | Error restoreFailure) {
                failure.addSuppressed(restoreFailure);
            }
            throw failure;
        }
    }

    /**
     * Reapplies the active portal's level and matrices, because other rendering may have replaced
     * them since open.
     */
    static void prepareLods() {
        if (active != null) {
            ClientApi.RENDER_STATE.clientLevelWrapper = active.portalLevel;
            ClientApi.RENDER_STATE.mcModelViewMatrix = active.portalModelView;
            ClientApi.RENDER_STATE.mcProjectionMatrix = active.portalProjection;
        } else {
            DhMainRenderContext.prepareLods();
        }
    }

    static void prepareRenderParams() {
        if (active == null) {
            DhMainRenderContext.prepareRenderParams();
            return;
        }
        var target = DhPortalClientApiAccess.wormholes$renderParams();
        // Without a Distant Horizons world and level there is nothing to select, so the parameters
        // are left as they are.
        if (target.dhClientWorld == null || target.dhClientLevel == null) {
            return;
        }
        // Acquired once per scope; later calls reuse the same selection and its buffers.
        if (active.selection == null) {
            active.selection = DhPortalLodViews.acquire(active.path, target, active.camera);
        }
        target.renderBufferHandler = active.selection.buffers();
    }

    /**
     * Swaps in the main target's depth view only during a nested stencil pass that is not
     * deferred, and only when color is the main target's texture and PortalStencil reports that
     * target available; in every other case it returns the given depth.
     */
    public static GpuTextureView copyDepth(GpuTextureView color, GpuTextureView depth) {
        PortalStencilRenderer renderer = PortalStencilRenderer.instance();
        if (!renderer.nested() || renderer.deferredActive()) {
            return depth;
        }
        RenderTarget main = ClientRenderAccess.mainTarget(Minecraft.getInstance());
        return color.texture() == main.getColorTexture() && PortalStencil.available(main)
                ? main.getDepthTextureView()
                : depth;
    }

    /**
     * Uses the main path of the parameters' level when no portal is active, otherwise the active
     * scope's path.
     */
    static DhPortalLodViews.Path temporalPath(RenderParams parameters) {
        return active == null
                ? DhPortalLodViews.mainPath((ClientLevel) parameters.clientLevelWrapper.getWrappedMcObject())
                : active.path;
    }

    @Override
    public void close() {
        // Guards against a second close, so the selection and clipping are released only once.
        if (closed) {
            return;
        }
        closed = true;
        // Pops the stack only if this scope is still on top; otherwise active is left unchanged.
        if (active == this) {
            active = parent;
        }
        // Nested finally blocks let each cleanup step run even when an earlier one throws.
        try {
            snapshot.restore();
        } finally {
            try {
                if (selection != null) {
                    selection.release();
                }
            } finally {
                if (clipping != null) {
                    clipping.close();
                }
            }
        }
    }
}
