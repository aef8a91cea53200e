/*
 * Saves DH's defer-transparent flag when created, turns deferral off in enter(), and writes the
 * saved flag back in restore(). Creating the object before enter() ensures the saved value is the
 * one to return to.
 */
package art.arcane.wormholes.modded.client.render.dh;

import com.seibel.distanthorizons.core.render.DhApiRenderProxy;

/**
 * Iris's hold on DH's rendering: with Iris, DH leaves its transparent LODs to Iris's later
 * translucent pass, which draws the main view only. A portal pass draws them itself.
 */
final class IrisDhRenderSnapshot {
    private final boolean deferred = DhApiRenderProxy.INSTANCE.getDeferTransparentRendering();

    void enter() {
        DhApiRenderProxy.INSTANCE.setDeferTransparentRendering(false);
    }

    void restore() {
        DhApiRenderProxy.INSTANCE.setDeferTransparentRendering(deferred);
    }
}
