/*
 * Forwards every entry point to DhPortalRenderContext. open() starts a nested portal pass and
 * returns a Scope. prepareLods and prepareRenderParams are the per-frame hooks that DH's render
 * path calls.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;

import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4fc;
import org.joml.Vector4dc;

/**
 * The Distant Horizons integration's public face: the portal renderer opens a pass through it, and
 * DH's render path calls its hooks.
 */
public final class DhPortalRendering {
    private DhPortalRendering() {
    }

    /** A nested DH pass for a portal: the destination's LODs, clipped by its plane, until close. */
    public static Scope open(PortalView view, ClientLevel destination, Matrix4fc modelView, Matrix4fc projection,
                             float partialTicks, Vector4dc worldPlane, Vec3d camera) {
        return DhPortalRenderContext.open(view, destination, modelView, projection, partialTicks, worldPlane, camera);
    }

    /** Before DH prepares LODs. */
    public static void prepareLods() {
        DhPortalRenderContext.prepareLods();
    }

    /** After DH builds its render params. */
    public static void prepareRenderParams() {
        DhPortalRenderContext.prepareRenderParams();
    }

    /**
     * Narrowing close so it declares no checked exception lets try-with-resources use a Scope
     * without a catch.
     */
    public interface Scope extends AutoCloseable {
        @Override
        void close();
    }
}
