/*
 * Rewrites vertex shader sources from the distanthorizons namespace through
 * DhBlazeClipTransformation when the device supports shader clip planes, so those shaders carry
 * the clip code before they are compiled.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;
import art.arcane.wormholes.modded.client.render.dh.DhBlazeClipTransformation;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.blaze3d.shaders.ShaderType;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "net.minecraft.client.renderer.ShaderManager$CompilationCache")
public abstract class DhPortalBlazeShaderMixin {
    @ModifyReturnValue(method = "getShaderSource", at = @At("RETURN"))
    private String wormholes$clipBlaze(String contents, Identifier location, ShaderType type) {
        // Null sources, other stages, other namespaces and unsupported devices all return
        // unchanged; the transform receives only the path, for example copy/blaze/vert.
        if (contents == null
            || type != ShaderType.VERTEX
            || !"distanthorizons".equals(location.getNamespace())
            || !WormholesRenderers.device().shaderClipPlanes()) {
            return contents;
        }
        return DhBlazeClipTransformation.transform(location.getPath(), contents);
    }
}
