/*
 * Redirects blaze3d's output color and depth textures to a portal render target for the span of a
 * try-with-resources block. Open scopes form a per-thread stack: construction captures the prior
 * overrides and prior scope before installing its own, and close puts them back. While a scope is
 * open, callers can clear only the portal's viewport rectangle, or limit a render pass to that
 * rectangle with a scissor.
 */
package art.arcane.wormholes.modded.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;

public final class PortalDrawScope implements AutoCloseable {
    private static final ThreadLocal<PortalDrawScope> CURRENT = new ThreadLocal<>();
    /**
     * Field initializers run before the constructor body, so these three capture the enclosing
     * scope and overrides before the constructor replaces them.
     */
    private final PortalDrawScope previous = CURRENT.get();
    private final GpuTextureView previousColor = RenderSystem.outputColorTextureOverride;
    private final GpuTextureView previousDepth = RenderSystem.outputDepthTextureOverride;
    private final RenderTarget target;
    private final PortalViewport viewport;

    PortalDrawScope(RenderTarget target, PortalViewport viewport) {
        this.target = target;
        this.viewport = viewport;
        RenderSystem.outputColorTextureOverride = target.getColorTextureView();
        RenderSystem.outputDepthTextureOverride = target.getDepthTextureView();
        CURRENT.set(this);
    }

    public static PortalDrawScope open(RenderTarget target, PortalViewport viewport) {
        return new PortalDrawScope(target, viewport);
    }

    public static PortalDrawScope current() {
        return CURRENT.get();
    }

    public GpuTextureView color() {
        return target.getColorTextureView();
    }

    public GpuTextureView depth() {
        return target.getDepthTextureView();
    }

    public boolean clear(
            CommandEncoder encoder,
            OptionalInt clear,
            OptionalDouble clearDepth) {
        GpuTextureView depth = depth();
        // Clears nothing and reports false when either clear value is absent or the target has no
        // depth view; true means the viewport rectangle of both textures was cleared.
        if (clear.isEmpty() || clearDepth.isEmpty() || depth == null) {
            return false;
        }
        encoder.clearColorAndDepthTextures(
                color().texture(),
                clear.getAsInt(),
                depth.texture(),
                clearDepth.getAsDouble(),
                viewport.x(),
                viewport.y(),
                viewport.width(),
                viewport.height());
        return true;
    }

    public RenderPass restrict(RenderPass pass) {
        // The scissor uses the same rectangle as clear, so draws in this pass stay inside the
        // portal's area of the shared target.
        pass.enableScissor(viewport.x(), viewport.y(), viewport.width(), viewport.height());
        return pass;
    }

    @Override
    public void close() {
        // Each scope restores exactly what was installed when it opened, so nested scopes have to
        // close innermost first. When this is the outermost scope, remove drops the thread's entry
        // rather than leaving a stale one.
        RenderSystem.outputColorTextureOverride = previousColor;
        RenderSystem.outputDepthTextureOverride = previousDepth;
        if (previous == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(previous);
        }
    }
}
