/*
 * Lets sky drawing go into a render target other than the main one, and recomputes the overworld
 * dark-disc flag while a nested portal view is drawn. A target stored through the SkyRenderTarget
 * setter replaces Minecraft.getMainRenderTarget() in every listed sky method until it is set back
 * to null. The state hook runs at the end of extractRenderState, after vanilla has filled the
 * state.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.SkyRenderTarget;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FogType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public abstract class PortalSkyRendererMixin implements SkyRenderTarget {
    /**
     * Null means the main target is used. Once set, every later sky draw goes here until it is
     * cleared.
     */
    @Unique
    private RenderTarget wormholes$target;

    @Override
    public RenderTarget wormholes$renderTarget() {
        return wormholes$target;
    }

    @Override
    public void wormholes$renderTarget(RenderTarget target) {
        wormholes$target = target;
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void wormholes$destinationHorizon(
        ClientLevel level,
        float partialTicks,
        Camera camera,
        SkyRenderState state,
        CallbackInfo callback
    ) {
        // Outside a nested stencil pass, or for non-overworld skyboxes, the vanilla value stays.
        if (!PortalStencilRenderer.instance().nested()
            || state.skybox != DimensionType.Skybox.OVERWORLD) {
            return;
        }
        // Uses this camera's position: the disc shows below the horizon height unless the camera
        // is in water. For example, y 40 against a horizon of 63 on land gives true, and the same
        // in water gives false.
        state.shouldRenderDarkDisc = camera.position().y < level.getLevelData().getHorizonHeight(level)
            && camera.getFluidInCamera() != FogType.WATER;
    }

    /**
     * Wraps each getMainRenderTarget call inside these eight sky methods.
     */
    @WrapOperation(
        method = {
            "renderSkyDisc",
            "renderDarkDisc",
            "renderSun",
            "renderMoon",
            "renderStars",
            "renderSunriseAndSunset",
            "renderEndSky",
            "renderEndFlash"
        },
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/Minecraft;getMainRenderTarget()Lcom/mojang/blaze3d/pipeline/RenderTarget;"
        )
    )
    private RenderTarget wormholes$skyTarget(Minecraft minecraft, Operation<RenderTarget> original) {
        // Falls back to the real call when no target is set.
        return wormholes$target == null ? original.call(minecraft) : wormholes$target;
    }
}
