/*
 * Sets OpenGL to a fixed state for a fullscreen Iris pass drawn inside portal rendering: clip
 * distances off, counter-clockwise front face and culling off. On close it restores the captured
 * state. open returns a shared no-op scope when no nested stencil pass is running and no
 * PortalDrawScope is current, so GL state is read and changed only during portal rendering.
 */
package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.wormholes.modded.client.render.PortalDrawScope;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;

import com.mojang.blaze3d.opengl.GlStateManager;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;

public final class IrisFullscreenScope implements AutoCloseable {
    /**
     * Shared no-op instance; its null state makes close return at once.
     */
    private static final IrisFullscreenScope INACTIVE = new IrisFullscreenScope(null);
    private final State state;

    private IrisFullscreenScope(State state) {
        this.state = state;
    }

    public static IrisFullscreenScope open() {
        if (!PortalStencilRenderer.instance().nested() && PortalDrawScope.current() == null) {
            return INACTIVE;
        }
        // Clip planes, front face and culling are captured before any of them is changed.
        var scope = new IrisFullscreenScope(new State(
                IrisClipPlanes.capture(),
                GL11C.glGetInteger(GL11C.GL_FRONT_FACE),
                GL11C.glIsEnabled(GL11C.GL_CULL_FACE)
        ));
        for (int distance = 0; distance < IrisClipPlanes.DISTANCES; distance++) {
            GL11C.glDisable(GL30C.GL_CLIP_DISTANCE0 + distance);
        }
        GL11C.glFrontFace(GL11C.GL_CCW);
        GlStateManager._disableCull();
        return scope;
    }

    @Override
    public void close() {
        if (state == null) {
            return;
        }
        try {
            // Front face and culling are restored in finally, so they are reset even if the
            // clip-plane restore throws.
            state.clipping().restore();
        } finally {
            GL11C.glFrontFace(state.frontFace());
            if (state.culling()) {
                GlStateManager._enableCull();
            } else {
                GlStateManager._disableCull();
            }
        }
    }

    private record State(IrisClipPlanes.State clipping, int frontFace, boolean culling) {
    }
}
