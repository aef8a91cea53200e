/*
 * Carries the main view's DH state between two hooks in each frame. prepareLods records the main
 * path for DH's current client level and the game camera position. prepareRenderParams then
 * acquires that path's LOD selection and installs its buffers into DH's render params. prepareLods
 * must run first in a frame; the selection is kept across frames in a static field.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.mixin.client.DhPortalClientApiAccess;

import com.seibel.distanthorizons.core.api.internal.ClientApi;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

/**
 * The main pass's turn in DH's render path: its LODs come from the main path's own view, picked
 * around the game's camera each frame.
 */
final class DhMainRenderContext {
    private static DhPortalLodViews.MainPath path;
    private static Vec3d camera;
    private static DhPortalLodViews.Selection selection;

    private DhMainRenderContext() {
    }

    /** The game's own level and camera are this frame's main view. */
    static void prepareLods() {
        IClientLevelWrapper level = ClientApi.RENDER_STATE.clientLevelWrapper;
        // With no DH client level, path is null and prepareRenderParams leaves the params
        // untouched.
        path = level == null ? null : DhPortalLodViews.mainPath((ClientLevel) level.getWrappedMcObject());
        Vec3 position = Minecraft.getInstance().gameRenderer.getMainCamera().position();
        camera = new Vec3d(position.x, position.y, position.z);
    }

    /** The new selection is acquired before the last is released, so an unchanged path keeps its buffers. */
    static void prepareRenderParams() {
        var target = DhPortalClientApiAccess.wormholes$renderParams();
        // While DH's params lack a client world or level, nothing changes and the previous
        // selection stays held.
        if (path == null || target.dhClientWorld == null || target.dhClientLevel == null) {
            return;
        }
        DhPortalLodViews.Selection previous = selection;
        // For an unchanged path, acquiring first raises the shared Selection's users from 1 to 2,
        // and the release drops it back to 1, so its buffers are not closed.
        selection = DhPortalLodViews.acquire(path, target, camera);
        if (previous != null) {
            previous.release();
        }
        // The params then render with the main path's own buffers, never with those of a portal
        // path.
        target.renderBufferHandler = selection.buffers();
    }
}
