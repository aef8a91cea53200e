/*
 * Static helpers for starting blaze3d render passes and writing per-draw transform uniforms for
 * portal rendering. open keeps whatever the attachments already hold. cleared wipes the whole
 * color texture to 0 and the depth texture to the far value. area clears and scissors only one
 * viewport rectangle of a render target. The transform overloads fill in neutral defaults for
 * anything the caller leaves out: a white modulator, a zero offset and an identity texture matrix.
 * quads starts a quad-mode vertex builder.
 */
package art.arcane.wormholes.modded.client.render;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import net.minecraft.client.renderer.DynamicUniforms;
import net.minecraft.util.ARGB;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public final class PortalPasses {
    private static final Vector4f WHITE = new Vector4f(1.0F, 1.0F, 1.0F, 1.0F);
    private static final Vector3f NO_OFFSET = new Vector3f();
    private static final Matrix4f IDENTITY = new Matrix4f();
    /**
     * 1.0 is the far end of the normalized depth range, so depth cleared to it sits behind any
     * fragment drawn later.
     */
    private static final double FAR_DEPTH = 1.0D;

    private PortalPasses() {
    }

    /**
     * Empty clear options mean the pass loads the textures' existing contents instead of clearing
     * them.
     */
    public static RenderPass open(String label, GpuTextureView color, GpuTextureView depth) {
        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> label,
                color,
                OptionalInt.empty(),
                depth,
                OptionalDouble.empty());
    }

    public static RenderPass cleared(String label, GpuTextureView color, GpuTextureView depth) {
        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> label,
                color,
                OptionalInt.of(0),
                depth,
                OptionalDouble.of(FAR_DEPTH));
    }

    public static RenderPass area(
            String label,
            RenderTarget target,
            Optional<Vector4fc> clear,
            PortalViewport viewport) {
        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
        // The clear goes through the encoder with an explicit rectangle because a pass-level clear
        // would cover the whole texture, not just this viewport. An empty Optional leaves the
        // area's contents as they are.
        if (clear.isPresent()) {
            Vector4fc color = clear.get();
            encoder.clearColorAndDepthTextures(
                    target.getColorTexture(),
                    ARGB.colorFromFloat(color.w(), color.x(), color.y(), color.z()),
                    target.getDepthTexture(),
                    FAR_DEPTH,
                    viewport.x(),
                    viewport.y(),
                    viewport.width(),
                    viewport.height());
        }
        RenderPass pass = encoder.createRenderPass(
                () -> label,
                target.getColorTextureView(),
                OptionalInt.empty(),
                target.getDepthTextureView(),
                OptionalDouble.empty());
        // The scissor keeps every draw in this pass inside the viewport, so the rest of the shared
        // target is untouched.
        pass.enableScissor(viewport.x(), viewport.y(), viewport.width(), viewport.height());
        return pass;
    }

    public static GpuBufferSlice transform(Matrix4f modelView) {
        // The modelView is paired with a white color modulator, so vertex colors pass through
        // unchanged. The returned slice is what the draw binds as its transform uniform.
        return RenderSystem.getDynamicUniforms().writeTransform(
                modelView,
                WHITE,
                NO_OFFSET,
                IDENTITY);
    }

    public static GpuBufferSlice transform(Matrix4f modelView, Vector4f color) {
        return RenderSystem.getDynamicUniforms().writeTransform(
                modelView,
                color,
                NO_OFFSET,
                IDENTITY);
    }

    public static GpuBufferSlice transform(DynamicUniforms.Transform transform) {
        // This overload copies all four parts of an existing Transform record into the dynamic
        // uniform storage, so no defaults are applied.
        return RenderSystem.getDynamicUniforms().writeTransform(
                transform.modelView(),
                transform.colorModulator(),
                transform.modelOffset(),
                transform.textureMatrix());
    }

    public static BufferBuilder quads(ByteBufferBuilder allocation, VertexFormat format) {
        return new BufferBuilder(allocation, VertexFormat.Mode.QUADS, format);
    }
}
