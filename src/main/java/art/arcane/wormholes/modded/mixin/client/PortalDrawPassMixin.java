/*
 * Redirects each CommandEncoder.createRenderPass call made while a PortalDrawScope is current onto
 * that scope's color and depth targets, and passes the new pass through scope.restrict. With no
 * current scope, the call is unchanged.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.PortalDrawScope;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(CommandEncoder.class)
public abstract class PortalDrawPassMixin {
    @WrapMethod(method = "createRenderPass(Ljava/util/function/Supplier;Lcom/mojang/blaze3d/textures/GpuTextureView;Ljava/util/OptionalInt;Lcom/mojang/blaze3d/textures/GpuTextureView;Ljava/util/OptionalDouble;)Lcom/mojang/blaze3d/systems/RenderPass;")
    private RenderPass wormholes$destinationPass(
        Supplier<String> label,
        GpuTextureView color,
        OptionalInt clear,
        GpuTextureView depth,
        OptionalDouble depthClear,
        Operation<RenderPass> original
    ) {
        var scope = PortalDrawScope.current();
        // With no current scope, all arguments, including both clear options, pass straight
        // through.
        if (scope == null) return original.call(label, color, clear, depth, depthClear);
        // When scope.clear returns true, both clear options are passed empty, so creating the pass
        // does not clear the scope's targets again.
        if (scope.clear((CommandEncoder) (Object) this, clear, depthClear)) {
            return scope.restrict(original.call(
                label,
                scope.color(),
                OptionalInt.empty(),
                scope.depth(),
                OptionalDouble.empty()
            ));
        }
        // Otherwise the caller's clear values are applied to the scope's targets instead of the
        // requested ones.
        return scope.restrict(original.call(label, scope.color(), clear, scope.depth(), depthClear));
    }
}
