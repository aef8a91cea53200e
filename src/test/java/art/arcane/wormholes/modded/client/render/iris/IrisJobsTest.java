package art.arcane.wormholes.modded.client.render.iris;

import static art.arcane.wormholes.modded.client.render.iris.IrisProgramReserve.Kind.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL30C.*;

import art.arcane.wormholes.modded.client.render.*;
import art.arcane.wormholes.modded.client.render.iris.IrisProgramReserve.*;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Set;
import java.util.stream.IntStream;
import net.irisshaders.iris.gl.shader.*;
import net.irisshaders.iris.pathways.FullScreenQuadRenderer;
import net.irisshaders.iris.pipeline.programs.ShaderCreator;
import org.junit.jupiter.api.Test;

/** I1–I3 through the mixed-in Iris stand-in on the real GL context. */
class IrisJobsTest {
    static final String V = "#version 330 core\nvoid main(){gl_Position=vec4(vec2(gl_VertexID&1,gl_VertexID>>1)*2.-1.,0,1);}\n",
            F = "#version 330 core\nout vec4 c;void main(){c=vec4(gl_FrontFacing?1.:.5);}\n";
    static final VertexFormat FMT = new VertexFormat();

    static int link(String name, String vertex, String fragment) {
        return ShaderCreator.link(name, vertex, null, null, null, fragment, FMT, false).program();
    }

    static IntStream attached(int program) {
        int[] count = new int[1], shaders = new int[4];
        glGetAttachedShaders(program, count, shaders);
        return IntStream.of(shaders).limit(count[0]);
    }

    @Test
    void linksShareStagesAndReservedProgramsSkipLinking() {
        assertEquals(3, IntStream.concat(attached(link("a", V, F)), attached(link("b", V, F + "//b"))).distinct().count());
        int reserved = IrisProgramReserves.reserve(new Inputs(SHADER, "r", new Stages(V, null, null, null, F, null), FMT, false, Set.of()));
        assertEquals(reserved, link("r", V, F));
        assertNotEquals(reserved, link("r", V, F));
    }

    @Test
    void sharedStageLivesUntilItsLastUserGoes() {
        var users = new GlShader[3];
        for (int i = 0; i < 3; i++) {
            users[i] = new GlShader(ShaderType.VERTEX, "u", V + "//u");
        }
        int handle = users[0].getHandle();
        for (GlShader user : users) {
            assertTrue(glIsShader(handle) && user.getHandle() == handle);
            user.destroy();
        }
        assertFalse(glIsShader(handle));
    }

    @Test
    void failedLinkThrowsGlLogAndLeavesNothing() {
        int before = glCreateShader(GL_VERTEX_SHADER);
        var failure = assertThrows(ShaderCompileException.class, () -> link("bad", V + "//bad", "#version 330 core\nvoid f();void main(){f();}"));
        assertTrue(failure.getMessage().contains("error"), failure.getMessage());
        for (int id = before + 1; id < before + 5; id++) {
            assertFalse(glIsShader(id) || glIsProgram(id), "left " + id);
        }
    }

    @Test
    void reservesLinkEachKind() {
        for (Kind kind : Kind.values()) {
            boolean compute = kind == COMPUTE;
            var stages = new Stages(compute ? null : V, null, null, null, compute ? null : F, compute ? "#version 430\nlayout(local_size_x=1)in;void main(){}" : null);
            int program = IrisProgramReserves.reserve(new Inputs(kind, "k" + kind, stages, FMT, false, Set.of()));
            assertEquals(GL_TRUE, glGetProgrami(program, GL_LINK_STATUS), kind.name());
        }
    }

    /** Culling both faces shows whether culling is off; gl_FrontFacing (red 255, else 127) shows the CCW front face. */
    @Test
    void fullScreenPassInPortalOrDrawScopeRunsPortalSafeAndPutsStateBack() {
        glBindRenderbuffer(GL_RENDERBUFFER, glGenRenderbuffers());
        glRenderbufferStorage(GL_RENDERBUFFER, GL_RGBA8, 1, 1);
        glBindFramebuffer(GL_FRAMEBUFFER, glGenFramebuffers());
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_RENDERBUFFER, glGetInteger(GL_RENDERBUFFER_BINDING));
        glViewport(0, 0, 1, 1);
        glUseProgram(link("pass", V, F));
        glCullFace(GL_FRONT_AND_BACK);
        assertEquals(0, pass());
        PortalStencilRenderer.instance().enterView();
        assertEquals(255, pass());
        PortalStencilRenderer.instance().leaveView();
        try (var scope = PortalDrawScope.open(new RenderTarget("t", 1, 1, false), new PortalViewport(0, 0, 1, 1))) {
            assertEquals(255, pass());
        }
    }

    static int pass() {
        glEnable(GL_CULL_FACE);
        glFrontFace(GL_CW);
        glEnable(GL_CLIP_DISTANCE0 + 2);
        glEnable(GL_CLIP_DISTANCE0 + 7);
        glClear(GL_COLOR_BUFFER_BIT);
        FullScreenQuadRenderer.INSTANCE.render();
        assertEquals(0x84, IntStream.range(0, 8).map(i -> glIsEnabled(GL_CLIP_DISTANCE0 + i) ? 1 << i : 0).sum());
        assertTrue(glIsEnabled(GL_CULL_FACE) && glGetInteger(GL_FRONT_FACE) == GL_CW);
        int[] pixel = new int[1];
        glReadPixels(0, 0, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, pixel);
        return pixel[0] & 255;
    }
}
