/*
 * Declares the wormholes_DhClipBlock uniform buffer on Distant Horizons pipeline builders whose
 * vertex shader DhBlazeClipTransformation owns. The pipeline layout then matches the block that
 * DhPortalBlazeShaderMixin injects into that shader and that DhPortalBlazePassMixin binds at draw
 * time.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.dh.DhBlazeClipTransformation;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.UniformType;
import com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPipelineBuilderWrapper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPipelineBuilderWrapper", remap = false)
public abstract class DhPortalBlazePipelineMixin {
    @Shadow @Final private RenderPipeline.Builder blazePipelineBuilder;

    /**
     * Per-builder flag, so the uniform is added at most once even if withVertexShader is called
     * again.
     */
    @Unique
    private boolean wormholes$clipDeclared;

    @Inject(method = "withVertexShader", at = @At("RETURN"))
    private void wormholes$clipLayout(String shader,
                                      CallbackInfoReturnable<RenderPipelineBuilderWrapper> callback) {
        // Skipped when clip planes are unsupported, because DhPortalBlazeShaderMixin then leaves
        // the shader source untransformed.
        if (wormholes$clipDeclared
            || !DhBlazeClipTransformation.owns(shader)
            || !WormholesRenderers.device().shaderClipPlanes()) {
            return;
        }
        wormholes$clipDeclared = true;
        blazePipelineBuilder.withUniform("wormholes_DhClipBlock", UniformType.UNIFORM_BUFFER);
    }
}
