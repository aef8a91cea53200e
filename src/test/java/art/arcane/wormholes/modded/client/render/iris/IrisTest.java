/*
 * Runs the Iris shader integration on a real GL context. Shader stages are shared between programs
 * with equal sources and deleted when their last user goes; programs can be reserved ahead and
 * handed to the next matching link; failed links leave no GL objects behind. Iris's full-screen
 * pass keeps or drops culling and clip distances depending on the portal scope. link and reserve
 * give Iris the same vertex format and flags and differ only in stage sources, while pass() sets
 * known cull and clip state, draws the full-screen quad and reads back its single pixel.
 */
package art.arcane.wormholes.modded.client.render.iris;

import static art.arcane.wormholes.modded.client.render.iris.IrisProgramReserve.Kind.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL30C.*;

import art.arcane.wormholes.modded.client.render.*;
import art.arcane.wormholes.modded.client.render.iris.IrisProgramReserve.*;
import art.arcane.wormholes.modded.client.render.stencil.*;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Set;
import java.util.stream.IntStream;
import net.irisshaders.iris.gl.shader.*;
import net.irisshaders.iris.pathways.FullScreenQuadRenderer;
import net.irisshaders.iris.pipeline.programs.ShaderCreator;
import org.junit.jupiter.api.Test;

/** The Iris integration on the real GL context. */
class IrisTest {
    /**
     * V builds a quad from gl_VertexID alone: ids 0 to 3 give (0,0), (1,0), (0,1) and (1,1),
     * scaled to the corners -1 and 1. F writes 1 for front faces and 0.5 for back faces, so the
     * pixel tells which side was drawn. BAD declares f without a body, so it compiles but fails at
     * link.
     */
    static final String G = "#version 330 core\n", V = G + "void main(){gl_Position=vec4(vec2(gl_VertexID&1,gl_VertexID>>1)*2.-1.,0,1);}",
            F = G + "out vec4 c;void main(){c=vec4(gl_FrontFacing?1.:.5);}", BAD = G + "void f();void main(){f();}";
    static final VertexFormat FMT = new VertexFormat();

    static int link(String name, String vertex, String fragment) {
        // Only vertex and fragment stages are given; returns the linked program's name.
        return ShaderCreator.link(name, vertex, null, null, null, fragment, FMT, false).program();
    }

    static int reserve(Kind kind, String name, String vertex, String fragment, String compute) {
        return IrisProgramReserves.reserve(new Inputs(kind, name, new Stages(vertex, null, null, null, fragment, compute), FMT, false, Set.of()));
    }

    @Test
    void sharedStagesAndReserves() {
        int[] a = {0, 0}, b = {0, 0};
        glGetAttachedShaders(link("a", V, F), null, a);
        glGetAttachedShaders(link("b", V, F + "//b"), null, b);
        // The same vertex source means one shared vertex shader, while the trailing comment alone
        // makes the fragment stage a new object.
        assertTrue(a[0] == b[0] && a[1] != b[1]);
        int reserved = reserve(SHADER, "r", V, F, null);
        // The first link named r with these sources gets the reserved program. The reserve is then
        // used up, so the next link builds a new program.
        assertEquals(reserved, link("r", V, F));
        assertNotEquals(reserved, link("r", V, F));
    }

    @Test
    void stageLivesUntilLastUser() {
        var users = new GlShader[3];
        for (int i = 0; i < 3; i++) users[i] = new GlShader(ShaderType.VERTEX, "u", V + "//u");
        // The failing link compiles the shared vertex stage and must give its use back; otherwise
        // the handle would outlive the three users.
        assertThrows(ShaderCompileException.class, () -> link("x", V + "//u", BAD)); // gives its stage user back
        int handle = users[0].getHandle();
        for (var user : users) {
            assertTrue(glIsShader(handle) && user.getHandle() == handle);
            user.destroy();
        }
        // Only after the third destroy is the shader deleted.
        assertFalse(glIsShader(handle));
    }

    /** GL names come in order. */
    @Test
    void failedLinksLeaveNothing() {
        // The name just created marks where new names start, because names come in order.
        int before = glCreateShader(GL_VERTEX_SHADER);
        assertTrue(assertThrows(ShaderCompileException.class, () -> link("x", V + "//x", BAD)).getMessage().contains("error"));
        assertThrows(ShaderCompileException.class, () -> reserve(PROGRAM, "x", V + "//x", BAD, null));
        // Names the two failed attempts would have taken must not exist as shaders or programs.
        for (int id = before + 1; id < before + 9; id++) assertFalse(glIsShader(id) || glIsProgram(id));
    }

    @Test
    void reservesLinkEachKind() {
        for (Kind kind : Kind.values()) {
            // COMPUTE takes only a compute stage, which needs GLSL 430; every other kind links V
            // and F.
            assertEquals(GL_TRUE, glGetProgrami(kind == COMPUTE ? reserve(kind, "c", null, null, "#version 430\nlayout(local_size_x=1)in;void main(){}")
                    : reserve(kind, "k" + kind, V, F, null), GL_LINK_STATUS));
        }
    }

    /** Both faces culled: drawn = no culling, red 255 = CCW. llvmpipe ignores clip enables: read. */
    @Test
    void fullScreenPassInScopes() {
        // A 1 by 1 RGBA8 framebuffer, so reading one pixel gives the draw's result.
        glBindRenderbuffer(GL_RENDERBUFFER, glGenRenderbuffers());
        glRenderbufferStorage(GL_RENDERBUFFER, GL_RGBA8, 1, 1);
        glBindFramebuffer(GL_FRAMEBUFFER, glGenFramebuffers());
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_RENDERBUFFER, glGetInteger(GL_RENDERBUFFER_BINDING));
        glViewport(0, 0, 1, 1);
        glUseProgram(link("p", V, F));
        // Culling both faces drops the quad whenever culling stays on.
        glCullFace(GL_FRONT_AND_BACK);
        // Outside a portal the pass keeps culling, so nothing is drawn and red stays 0.
        assertEquals(0, pass());
        PortalStencilRenderer.instance().enterView();
        // In a portal view culling is off and the quad counts as front-facing, so red is 255.
        assertEquals(255, pass());
        PortalStencilRenderer.instance().leaveView();
        try (var scope = PortalDrawScope.open(new RenderTarget("t", 1, 1, false), new PortalViewport(0, 0, 1, 1))) {
            assertEquals(255, pass());
            try (var iris = IrisFullscreenScope.open()) {
                // Inside the Iris full-screen scope no clip distance is enabled.
                assertEquals(0, clips());
            }
        }
        // Puts the GL defaults back and turns off all clip distances for other tests.
        glDisable(GL_CULL_FACE);
        glCullFace(GL_BACK);
        glFrontFace(GL_CCW);
        new IrisClipPlanes.State(0).restore();
    }

    static int pass() {
        // Known state before each draw: culling on, clockwise front faces and clip distances 2 and
        // 7 (0x84).
        glEnable(GL_CULL_FACE);
        glFrontFace(GL_CW);
        new IrisClipPlanes.State(0x84).restore();
        glClear(GL_COLOR_BUFFER_BIT);
        FullScreenQuadRenderer.INSTANCE.render();
        // The pass must leave clip, cull and front-face state as it found it.
        assertEquals(0x84, clips());
        assertTrue(glIsEnabled(GL_CULL_FACE) && glGetInteger(GL_FRONT_FACE) == GL_CW);
        int[] pixel = new int[1];
        glReadPixels(0, 0, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, pixel);
        // The low byte of the packed pixel is taken as red.
        return pixel[0] & 255;
    }

    static int clips() {
        // One bit per enabled clip distance from 0 to 7, so 0x84 means distances 2 and 7.
        return IntStream.range(0, 8).map(i -> glIsEnabled(GL_CLIP_DISTANCE0 + i) ? 1 << i : 0).sum();
    }
}
