/*
 * Maps a render target's colour texture GL id to an 8-bit stencil renderbuffer of the target's
 * size. attach creates one per id, available reports whether one exists, and destroyed deletes it
 * when that texture id goes away.
 */
package art.arcane.wormholes.modded.client.render.stencil;

import com.mojang.blaze3d.opengl.GlTexture;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL30C;

/** Stencil layers for portal masks: a GL renderbuffer per target, keyed by its colour texture. Render thread only. */
public final class PortalStencil {
    private static final Map<Integer, Integer> LAYERS = new HashMap<>();

    private PortalStencil() {
    }

    /** Gives the target a stencil layer of its size, once; returns the renderbuffer's GL name. */
    public static int attach(RenderTarget target) {
        // The size is fixed at creation; a target whose colour texture id stays the same keeps its
        // first layer.
        return LAYERS.computeIfAbsent(colorId(target), color -> {
            int layer = GL30C.glGenRenderbuffers();
            GL30C.glBindRenderbuffer(GL30C.GL_RENDERBUFFER, layer);
            GL30C.glRenderbufferStorage(GL30C.GL_RENDERBUFFER, GL30C.GL_STENCIL_INDEX8, target.width, target.height);
            // Leaves no renderbuffer bound afterwards.
            GL30C.glBindRenderbuffer(GL30C.GL_RENDERBUFFER, 0);
            return layer;
        });
    }

    public static boolean available(RenderTarget target) {
        return LAYERS.containsKey(colorId(target));
    }

    public static void destroyed(int glId) {
        Integer layer = LAYERS.remove(glId);
        if (layer != null) {
            GL30C.glDeleteRenderbuffers(layer);
        }
    }

    private static int colorId(RenderTarget target) {
        return ((GlTexture) target.getColorTexture()).glId();
    }
}
