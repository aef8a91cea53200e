/*
 * Links two Iris programs whose fragment sources differ only by a trailing comment and prints the
 * two shader objects attached to each. It then runs Iris's full-screen quad inside a
 * PortalDrawScope on a 1x1 framebuffer with culling enabled. Afterwards it prints the GL error and
 * whether culling is still on.
 */
package art.arcane.wormholes.example;

import static org.lwjgl.opengl.GL43C.*;

import art.arcane.wormholes.modded.client.render.*;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.irisshaders.iris.pathways.FullScreenQuadRenderer;
import net.irisshaders.iris.pipeline.programs.ShaderCreator;

/** Iris: two links sharing stages; full-screen pass in a draw scope. */
final class ShadersPart {
    static void show() {
        var g = "#version 330 core\nvoid main(){}";
        // glGetAttachedShaders fills up to two shader names into s; the count argument is null.
        int[] s = {0, 0};
        for (int i = 0; i < 2; i++) {
            // The vertex source g is identical in both links, while the fragment source gains
            // "//0" or "//1".
            int p = ShaderCreator.link("p", g, null, null, null, g + "//" + i, new VertexFormat(), false).program();
            glGetAttachedShaders(p, null, s);
            glUseProgram(p);
            System.out.println("Iris program " + p + ": stages " + s[0] + ", " + s[1]);
        }
        // A framebuffer with no attachments is incomplete until it has a nonzero default width and
        // height, hence the two parameters of 1.
        glBindFramebuffer(GL_FRAMEBUFFER, glGenFramebuffers());
        glFramebufferParameteri(GL_FRAMEBUFFER, GL_FRAMEBUFFER_DEFAULT_WIDTH, 1);
        glFramebufferParameteri(GL_FRAMEBUFFER, GL_FRAMEBUFFER_DEFAULT_HEIGHT, 1);
        glEnable(GL_CULL_FACE);
        try (var scope = PortalDrawScope.open(new RenderTarget("t", 1, 1, false), new PortalViewport(0, 0, 1, 1))) {
            FullScreenQuadRenderer.INSTANCE.render();
        }
        System.out.println("Iris full-screen pass in a draw scope: error " + glGetError() + ", culling " + glIsEnabled(GL_CULL_FACE));
        // Culling is switched off again so it does not carry into later parts.
        glDisable(GL_CULL_FACE);
    }
}
