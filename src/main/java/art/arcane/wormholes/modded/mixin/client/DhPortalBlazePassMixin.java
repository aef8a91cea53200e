/*
 * Adds portal clipping to Distant Horizons' Blaze render passes. When a pass is built, its depth
 * target is replaced by DhPortalRenderContext.copyDepth, and if the device supports shader clip
 * planes, clip parameters are uploaded into a uniform slice kept on the wrapper. Each setPipeline
 * call first undoes the clip state left by the previous pipeline. It then either suspends clipping
 * for the listed fullscreen shaders, or binds the uniform and enables clipping for vertex shaders
 * that DhBlazeClipTransformation owns. close restores in a finally block, so each suspend or
 * enable is paired with one restore within the pass.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.dh.DhBlazeClipPrograms;
import art.arcane.wormholes.modded.client.render.dh.DhBlazeClipTransformation;
import art.arcane.wormholes.modded.client.render.dh.DhPortalRenderContext;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPassWrapper", remap = false)
public abstract class DhPortalBlazePassMixin {
    @Shadow @Final private RenderPass renderPass;

    /**
     * Value returned by suspend or enable, handed back to restore so that the state from before
     * this pipeline comes back.
     */
    @Unique
    private int wormholes$previousDistances;
    /**
     * True while a suspend or enable is outstanding; restore checks it so it never runs without a
     * matching call and never runs twice.
     */
    @Unique
    private boolean wormholes$clipping;
    /**
     * Stays null when clip planes are unsupported, and then owned shaders get neither the uniform
     * nor clipping.
     */
    @Unique
    private GpuBufferSlice wormholes$clipUniform;

    @WrapOperation(method = "<init>", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/CommandEncoder;createRenderPass(Ljava/util/function/Supplier;Lcom/mojang/blaze3d/textures/GpuTextureView;Ljava/util/OptionalInt;Lcom/mojang/blaze3d/textures/GpuTextureView;Ljava/util/OptionalDouble;)Lcom/mojang/blaze3d/systems/RenderPass;"))
    private RenderPass wormholes$portalCopyStencil(CommandEncoder encoder, Supplier<String> label,
                                                   GpuTextureView color, OptionalInt clear, GpuTextureView depth,
                                                   OptionalDouble clearDepth, Operation<RenderPass> original) {
        if (WormholesRenderers.device().shaderClipPlanes()) {
            // Uploaded once per pass, at construction, from the current render params.
            wormholes$clipUniform = DhBlazeClipPrograms.upload(DhPortalClientApiAccess.wormholes$renderParams(), encoder);
        }
        // Only the depth view is swapped; the label, color and both clear options pass through
        // unchanged.
        return original.call(encoder, label, color, clear, DhPortalRenderContext.copyDepth(color, depth), clearDepth);
    }

    @Inject(method = "setPipeline", at = @At("RETURN"))
    private void wormholes$clipBlaze(RenderPipeline pipeline, CallbackInfo callback) {
        // Restoring first keeps at most one change outstanding, so a pass that switches pipelines
        // several times never stacks enable or suspend calls.
        wormholes$restore();
        var vertex = pipeline.getVertexShader();
        // Fullscreen distanthorizons passes, for example fog/blaze/vert, get clipping suspended
        // instead of enabled, and this branch does not need the uploaded uniform.
        if (vertex != null
            && "distanthorizons".equals(vertex.getNamespace())
            && wormholes$fullscreen(vertex.getPath())
            && WormholesRenderers.device().shaderClipPlanes()) {
            wormholes$previousDistances = DhBlazeClipPrograms.suspend();
            wormholes$clipping = true;
            return;
        }
        // Any other pipeline is clipped only when it is an owned distanthorizons vertex shader and
        // a uniform was uploaded; a vanilla pipeline, for example, returns here and leaves the
        // clip state restored.
        if (vertex == null
            || !"distanthorizons".equals(vertex.getNamespace())
            || !DhBlazeClipTransformation.owns(vertex.getPath())
            || wormholes$clipUniform == null) {
            return;
        }
        // This name must match the block declared by DhPortalBlazePipelineMixin.
        renderPass.setUniform("wormholes_DhClipBlock", wormholes$clipUniform);
        wormholes$previousDistances = DhBlazeClipPrograms.enable();
        wormholes$clipping = true;
    }

    @WrapMethod(method = "close")
    private void wormholes$closeBlaze(Operation<Void> original) {
        try {
            original.call();
        } finally {
            // Runs even if the wrapped close throws, so clipping changes never outlive the pass.
            wormholes$restore();
        }
    }

    @Unique
    private static boolean wormholes$fullscreen(String vertex) {
        // Paths are matched exactly, and the namespace has already been checked by the caller.
        return switch (vertex) {
            case "copy/blaze/vert",
                 "apply/blaze/vert",
                 "fog/blaze/vert",
                 "ssao/blaze/vert",
                 "antialias/blaze/vert",
                 "fade/blaze/vert" -> true;
            default -> false;
        };
    }

    @Unique
    private void wormholes$restore() {
        // Returns without calling restore when nothing was suspended or enabled.
        if (!wormholes$clipping) return;
        DhBlazeClipPrograms.restore(wormholes$previousDistances);
        wormholes$clipping = false;
    }
}
