/*
 * Wraps Iris' ShaderCreator so linking goes through IrisProgramReserves and IrisShaderStages. link
 * first asks for a reserved program matching every stage source, the vertex format and the
 * attribute flag, and returns a positive handle without compiling. Otherwise it links inside an
 * IrisShaderStages scope, where createShader reuses stages through acquire. Within that scope,
 * glCreateShader and glCreateProgram results are reported to the stage cache. The scope is closed
 * whether link returns or throws.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.iris.IrisProgramReserves;
import art.arcane.wormholes.modded.client.render.iris.IrisShaderStages;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.irisshaders.iris.gl.shader.ShaderCompileException;
import net.irisshaders.iris.gl.shader.ShaderType;
import net.irisshaders.iris.pipeline.programs.PartialShader;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.programs.ShaderCreator", remap = false)
public abstract class IrisPortalShaderStagesMixin {
    @WrapMethod(method = "link")
    private static PartialShader wormholes$linkedStages(
        String name,
        String vertex,
        String geometry,
        String tessControl,
        String tessEval,
        String fragment,
        VertexFormat format,
        boolean extendedAttributes,
        Operation<PartialShader> original
    ) {
        var reserved = IrisProgramReserves.shader(name, vertex, geometry, tessControl, tessEval, fragment, format, extendedAttributes);
        // Zero or a negative value means no reserve exists, and the normal link path runs.
        if (reserved > 0) {
            return new PartialShader(reserved, -1, -1, -1, -1, -1);
        }

        // try-with-resources closes the stage scope even when linking fails or the status check
        // throws.
        try (var stages = IrisShaderStages.open()) {
            var shader = original.call(name, vertex, geometry, tessControl, tessEval, fragment, format, extendedAttributes);
            // Failure is raised as ShaderCompileException carrying the GL info log, so a broken
            // program is never passed to linked.
            if (GL20C.glGetProgrami(shader.program(), GL20C.GL_LINK_STATUS) != GL11.GL_TRUE) {
                throw new ShaderCompileException(name, GL20C.glGetProgramInfoLog(shader.program()));
            }
            // Reached only after a successful link status.
            stages.linked(shader.program());
            // Hand back the program alone, without its stage handles.
            return new PartialShader(shader.program(), -1, -1, -1, -1, -1);
        }
    }

    @WrapMethod(method = "createShader")
    private static int wormholes$reuseStage(
        String name,
        ShaderType type,
        String source,
        Operation<Integer> original
    ) {
        // Same acquire path as the GlShader mixin, keyed by the stage type id and the full source.
        return IrisShaderStages.acquire(type.id, source, () -> original.call(name, type, source));
    }

    @WrapOperation(
        method = "createShader",
        at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/opengl/GlStateManager;glCreateShader(I)I")
    )
    private static int wormholes$allocatedStage(int type, Operation<Integer> original) {
        // The handle returned by createdShader replaces the raw GL result.
        return IrisShaderStages.createdShader(original.call(type));
    }

    @WrapOperation(
        method = "link",
        at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/opengl/GlStateManager;glCreateProgram()I")
    )
    private static int wormholes$allocatedProgram(Operation<Integer> original) {
        // Each program allocated during link is reported, including one whose link later fails.
        return IrisShaderStages.createdProgram(original.call());
    }
}
