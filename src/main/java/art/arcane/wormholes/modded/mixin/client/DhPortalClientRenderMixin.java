/*
 * Hooks Distant Horizons' ClientApi at four points. The start of renderLods advances
 * DhBlazeTemporalViews once per call, and the start of prepareLods and the end of
 * buildRenderParams run DhPortalRendering's matching steps. A level unload closes that level's
 * temporal views.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.dh.DhBlazeTemporalViews;
import art.arcane.wormholes.modded.client.render.dh.DhPortalRendering;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.seibel.distanthorizons.core.level.IDhClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.core.api.internal.ClientApi", remap = false)
public abstract class DhPortalClientRenderMixin {
    @Inject(method = "renderLods", at = @At("HEAD"))
    private void wormholes$frame(CallbackInfo callback) {
        DhBlazeTemporalViews.tick();
    }

    @Inject(method = "prepareLods", at = @At("HEAD"))
    private void wormholes$prepareLods(CallbackInfoReturnable<IDhClientLevel> callback) {
        DhPortalRendering.prepareLods();
    }

    /**
     * Injected at RETURN, so the hook runs after the parameters have been built.
     */
    @Inject(method = "buildRenderParams", at = @At("RETURN"))
    private void wormholes$prepareRenderParams(IDhClientLevel level, CallbackInfo callback) {
        DhPortalRendering.prepareRenderParams();
    }

    @ModifyExpressionValue(method = "clientLevelUnloadEvent", at = @At(value = "INVOKE", target = "Lcom/seibel/distanthorizons/core/world/IDhClientWorld;unloadLevel"))
    private IDhClientLevel wormholes$closeLevel(IDhClientLevel level) {
        // The value is the result of unloadLevel and is returned unchanged; a null result has no
        // views to close.
        if (level != null) {
            DhBlazeTemporalViews.closeLevel(level);
        }
        return level;
    }
}
