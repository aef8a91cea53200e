/*
 * Wraps Iris's FullScreenQuadRenderer.render in an IrisFullscreenScope that opens before the
 * original draw and closes after it, even when the draw throws.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisFullscreenScope;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.pathways.FullScreenQuadRenderer", remap = false)
public abstract class IrisPortalFullscreenPassMixin {
    /** Iris's full-screen draw runs with the portal-safe state of IrisFullscreenScope. */
    @WrapMethod(method = "render")
    private void wormholes$portalState(Operation<Void> original) {
        try (var scope = IrisFullscreenScope.open()) {
            original.call();
        }
    }
}
