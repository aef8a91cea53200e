/*
 * Wraps the Distant Horizons TAA renderer's render call so that a DhBlazeTemporalViews scope stays
 * open for the whole run. @Pseudo lets the mixin load when that class is absent.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.dh.DhBlazeTemporalViews;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.seibel.distanthorizons.core.render.RenderParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.common.render.blaze.postProcessing.BlazeDhTaaRenderer", remap = false)
public abstract class DhPortalBlazeTaaMixin {
    /** The render path's own temporal history is swapped in for the whole render. */
    @WrapMethod(method = "render")
    private void wormholes$temporalView(RenderParams params, Operation<Void> original) {
        // try-with-resources closes the scope even when the original render throws.
        try (DhBlazeTemporalViews.Scope scope = DhBlazeTemporalViews.open(params, (DhPortalBlazeTemporalAccess) this)) {
            original.call(params);
        }
    }
}
