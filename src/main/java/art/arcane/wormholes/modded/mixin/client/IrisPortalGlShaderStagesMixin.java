/*
 * Routes Iris GlShader stage creation and destruction through IrisShaderStages. createShader calls
 * acquire with the stage type id and source, passing the original creation as a supplier. The
 * glCreateShader call inside it reports each allocated handle through createdShader.
 * destroyInternal is cancelled whenever release claims the handle.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisShaderStages;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.irisshaders.iris.gl.shader.GlShader;
import net.irisshaders.iris.gl.shader.ShaderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.gl.shader.GlShader", remap = false)
public abstract class IrisPortalGlShaderStagesMixin {
    @WrapMethod(method = "createShader")
    private static int wormholes$reuseStage(
        ShaderType type,
        String name,
        String source,
        Operation<Integer> original
    ) {
        // Stages are keyed by type.id and the full source text, and the original call is made only
        // through the supplier given to acquire.
        return IrisShaderStages.acquire(type.id, source, () -> original.call(type, name, source));
    }

    @Inject(method = "destroyInternal", at = @At("HEAD"), cancellable = true)
    private void wormholes$releaseStage(CallbackInfo callback) {
        // When release returns true, the GL delete is skipped; otherwise Iris destroys the shader
        // normally.
        if (IrisShaderStages.release(((GlShader) (Object) this).getHandle())) {
            callback.cancel();
        }
    }

    @WrapOperation(
        method = "createShader",
        at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/opengl/GlStateManager;glCreateShader(I)I")
    )
    private static int wormholes$allocatedStage(int type, Operation<Integer> original) {
        // The handle returned by createdShader replaces the raw GL result.
        return IrisShaderStages.createdShader(original.call(type));
    }
}
