/*
 * Drives Distant Horizons' LOD rendering with the mod's mixins applied. It checks that the LOD
 * vertex shader gains a clip-plane block and clip distance, that TAA history textures are kept per
 * render path and released by age, level unload or invalidation, and that a portal scope swaps
 * DH's render state for the away level and restores it exactly on close. HOME is set as DH's
 * client level in the static block, so frame() without a scope renders HOME's main path, while
 * portal(id) opens a scope onto AWAY. Each frame leaves a LOD pass and then a TAA pass, and
 * frame() returns those two.
 */
package art.arcane.wormholes.modded.client.render.dh;

import static com.mojang.blaze3d.shaders.ShaderType.*;
import static com.seibel.distanthorizons.core.api.internal.ClientApi.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL30C.*;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.render.stencil.*;
import art.arcane.wormholes.modded.mixin.client.*;
import com.mojang.blaze3d.systems.*;
import com.mojang.blaze3d.textures.GpuTexture;
import com.seibel.distanthorizons.common.render.blaze.postProcessing.BlazeDhTaaRenderer;
import com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPassWrapper;
import com.seibel.distanthorizons.common.wrappers.world.ClientLevelWrapper;
import com.seibel.distanthorizons.core.render.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.resources.Identifier;
import org.joml.*;
import org.junit.jupiter.api.Test;

/** Distant Horizons rendering through DH's render path with the mod's mixins applied. */
class DhRenderTest {
    static final Minecraft MC = new Minecraft(32, 32);
    static final ClientLevel HOME = new ClientLevel(MC.levelRenderer, 0, 16, 1), AWAY = new ClientLevel(MC.levelRenderer, 0, 16, 1);
    /**
     * Model-view shared by every portal scope; the plane arithmetic in lodPassesClip relies on its
     * y shift of -1.
     */
    static final Matrix4f MV = new Matrix4f().translation(0, -1, 0);
    /**
     * The render parameters DH uses each frame, read through the accessor so tests can see which
     * buffer handler and level they hold.
     */
    static final RenderParams RP = DhPortalClientApiAccess.wormholes$renderParams();
    static {
        // Makes HOME the level the main path renders, before any test calls frame().
        RENDER_STATE.clientLevelWrapper = ClientLevelWrapper.getWrapper(HOME);
    }

    @Test
    void lodPassesClip() throws Exception {
        var cache = new ShaderManager.CompilationCache();
        var ids = List.of(new Identifier("distanthorizons", "lod/blaze/vert"), new Identifier("minecraft", "lod/blaze/vert"),
                new Identifier("distanthorizons", "antialias/blaze/vert"));
        // Every id gets a source for every shader type, so the next check can show that only one
        // combination is rewritten.
        for (var id : ids) for (var type : values()) cache.register(id, type, src(id));
        // Everything except DH's LOD vertex shader comes back untouched, including the same path
        // under the minecraft namespace and DH's antialias shader.
        for (var id : ids) for (var type : values()) if (id != ids.get(0) || type != VERTEX) assertEquals(src(id), cache.getShaderSource(id, type));
        String out = cache.getShaderSource(ids.get(0), VERTEX);
        assertTrue(out.contains("uniform wormholes_DhClipBlock") && out.contains("gl_ClipDistance[0] ="));
        int sh = glCreateShader(GL_VERTEX_SHADER);
        glShaderSource(sh, out);
        glCompileShader(sh);
        // Compiles the rewritten source on the live GL context; the info log becomes the failure
        // message.
        assertEquals(GL_TRUE, glGetShaderi(sh, GL_COMPILE_STATUS), glGetShaderInfoLog(sh));
        var main = frame();
        // Only the LOD pass carries the clip block; the TAA pass has no uniforms.
        assertEquals("[wormholes_DhClipBlock][]", "" + main.get(0).pipeline.uniforms().keySet() + main.get(1).pipeline.uniforms().keySet());
        // Outside a portal the block is all zeros: the plane and the int at byte 16 alike.
        assertArrayEquals(new float[5], block(main.get(0)));
        // Clip distance 2 is turned on here to show that the pass wrapper puts back clip state it
        // does not own.
        glEnable(GL_CLIP_DISTANCE2);
        try (var s = portal(1)) {
            // Inside the scope the frame renders AWAY for portal 1, and its LOD pass holds the
            // scope's plane with 1 in the int slot.
            var lod = frame().get(0);
            // (P*MV)^-T, P = 2I, takes the camera-relative plane y = 6 (world 10, camera 4) to .5y - 5
            assertArrayEquals(new float[] {0, .5F, 0, -5, 1}, block(lod));
            try (var pass = new RenderPassWrapper("t", null, null)) {
                pass.setPipeline(lod.pipeline);
                // Binding the LOD pipeline turns clip distance 0 on and clip distance 2 off for
                // the pass.
                assertEquals("true false", clip());
                pass.setPipeline(main.get(1).pipeline);
                // A pipeline without the clip block leaves both off.
                assertEquals("false false", clip());
            }
            // Closing the wrapper restores what was there before the pass: 0 off and 2 back on.
            assertEquals("false true", clip());
        }
        // Leaves every clip distance off for later tests.
        glDisable(GL_CLIP_DISTANCE2);
    }

    @Test
    void taaHistoryPerPath() throws Exception {
        // Starts from no histories, so every texture below is new to this test.
        DhBlazeTemporalViews.invalidate();
        // Each path's TAA output texture stands for its history: m for the main path, p for portal
        // ids 1, 2 and 3.
        GpuTexture m1 = taa(frame()), p1 = through(1), m2 = taa(frame()), p2 = through(2), p3 = through(3);
        assertTrue(p1 != m1 && m2 != m1);
        through(1);
        // Portal 1 is used again before eleven more portals run, so it is among the most recently
        // used when histories are dropped.
        for (int i = 4; i <= 14; i++) through(i);
        // The least recently used portal histories, 2 and 3, are closed; portal 1 and the main
        // history stay.
        assertTrue(!p1.closed && p2.closed && p3.closed && !m2.closed);
        // No clock to move: HOME's main history is backdated 61 s; the next tick drops it
        var map = DhBlazeTemporalViews.class.getDeclaredField("HISTORIES");
        map.setAccessible(true);
        var h = ((Map<?, ?>) map.get(null)).get(DhPortalLodViews.mainPath(HOME));
        var used = h.getClass().getDeclaredField("lastUsed");
        used.setAccessible(true);
        used.setLong(h, System.nanoTime() - 61_000_000_000L);
        var m3 = taa(frame());
        assertTrue(m2.closed && !p1.closed);
        // Unloading AWAY closes portal 1's history, whose scope rendered AWAY, while HOME's main
        // history m3 stays.
        INSTANCE.clientLevelUnloadEvent(ClientLevelWrapper.getWrapper(AWAY));
        assertTrue(p1.closed && !m3.closed);
        // A bare TAA renderer seen through the mixin accessor; own is its starting colour texture,
        // checked at the end to be handed back.
        var a = (DhPortalBlazeTemporalAccess) (Object) new BlazeDhTaaRenderer();
        var own = a.wormholes$colorA();
        var s1 = DhBlazeTemporalViews.open(RP, a);
        // A second open on the same renderer nests a scope inside s1.
        var s2 = DhBlazeTemporalViews.open(RP, a);
        DhBlazeTemporalViews.invalidate();
        // Closing the outer scope while the inner one is open is refused, and s1 stays open for
        // the later close.
        assertThrows(IllegalStateException.class, s1::close);
        s2.close();
        // The invalidation requested while scopes were open waits until the outermost one closes.
        assertFalse(m3.closed);
        s1.close();
        // Then the main history m3 is closed, and the renderer's colour texture is the one it
        // started with.
        assertTrue(m3.closed && own == a.wormholes$colorA());
    }

    @Test
    void portalPassPutsBackDhState() {
        // Builds a buffer handler for HOME so there is one to unload.
        frame();
        var unloaded = RP.renderBufferHandler;
        INSTANCE.clientLevelUnloadEvent(ClientLevelWrapper.getWrapper(HOME));
        frame();
        // Unload closes the old handler, and the next frame builds a new one for DH's current
        // client level.
        assertTrue(unloaded.closed && RP.renderBufferHandler.level == RP.dhClientLevel && RP.dhClientLevel != unloaded.level);
        var depth = MC.getMainRenderTarget().getDepthTextureView();
        CameraZoom.INSTANCE.magnification = 3;
        // Non-default zoom and deferral values, so the snapshot shows whether a scope restores
        // them.
        DhApiRenderProxy.INSTANCE.setDeferTransparentRendering(true);
        var before = state();
        // A null view fails before any state is changed.
        assertThrows(NullPointerException.class, () -> DhPortalRendering.open(null, AWAY, null, null, 0, new Vector4d(), new Vec3d(1, 2, 3)));
        assertEquals(before, state());
        RenderBufferHandler outer, inner;
        var r = PortalStencilRenderer.instance();
        r.enterView();
        try (var s = portal(1)) {
            // Before a stencil is attached to the main target, the portal LOD pass uses a depth
            // view other than the main one.
            assertNotSame(depth, frame().get(0).depth);
            PortalStencil.attach(MC.getMainRenderTarget());
            RENDER_STATE.clientLevelWrapper = null;
            CameraZoom.INSTANCE.magnification = 5;
            var f = frame();
            outer = RP.renderBufferHandler;
            var outerState = state();
            // Even with the wrapper cleared above, the frame runs with AWAY's wrapper, the scope's
            // model-view and deferral off.
            assertEquals(List.of(ClientLevelWrapper.getWrapper(AWAY), MV, false), outerState.subList(0, 3));
            // The portal uses its own buffer handler, not the level's, with the camera at the
            // scope's y 4. With the stencil attached, the LOD pass draws to the main depth view
            // and the TAA pass does not.
            assertTrue(outer != outer.level.renderBufferHandler && outer.camera.y == 4 && f.get(0).depth == depth && f.get(1).depth != depth);
            try (var n = portal(1)) {
                frame();
                inner = RP.renderBufferHandler;
            }
            // The nested scope's handler is closed along with it, while the outer one stays in
            // use.
            assertTrue(inner != outer && inner.closed && !outer.closed);
            // Closing the inner scope puts back the outer scope's state, entry for entry.
            assertEquals(outerState, state());
            r.beginDeferred();
            // In deferred mode the LOD pass again draws to a depth view other than the main one.
            assertNotSame(depth, frame().get(0).depth);
        } finally {
            // endDeferred and leaveView run in finally to leave the stencil renderer idle for
            // other tests.
            r.endDeferred();
            r.leaveView();
        }
        // After the outermost scope closes, every value matches the snapshot taken before the
        // first scope.
        assertEquals(before, state());
        assertTrue(outer.closed && frame().get(0).depth != depth);
    }

    static String src(Identifier id) throws Exception {
        // Sources come from the test class path under DH's shader folder, one .vsh file per id,
        // and the same file serves every shader type.
        return new String(DhRenderTest.class.getResourceAsStream("/assets/distanthorizons/shaders/" + id.path() + ".vsh").readAllBytes());
    }

    static DhPortalRendering.Scope portal(int id) {
        // A scope for portal id onto AWAY with projection 2I, the plane y = 10 written as (0, 1,
        // 0, -10), and the camera at y 4.
        return DhPortalRendering.open(new PortalView(new UUID(0, id)), AWAY, MV, new Matrix4f().scaling(2), 0, new Vector4d(0, 1, 0, -10), new Vec3d(0, 4, 0));
    }

    static List<RenderPass> frame() {
        var passes = RenderSystem.getDevice().createCommandEncoder().passes;
        INSTANCE.renderLods();
        // The last two passes are this frame's LOD and TAA passes; copying them keeps later frames
        // from changing the returned list.
        return List.copyOf(passes.subList(passes.size() - 2, passes.size()));
    }

    static GpuTexture through(int id) { try (var s = portal(id)) { return taa(frame()); } }

    static GpuTexture taa(List<RenderPass> frame) { return frame.get(1).color.texture(); }

    static float[] block(RenderPass pass) {
        // Reads the plane as floats at bytes 0, 4, 8 and 12, and the int at byte 16.
        var b = pass.uniforms.get("wormholes_DhClipBlock").buffer().data();
        return new float[] {b.getFloat(0), b.getFloat(4), b.getFloat(8), b.getFloat(12), b.getInt(16)};
    }

    /**
     * Clip distances 0 and 2 as true or false, separated by a space.
     */
    static String clip() { return glIsEnabled(GL_CLIP_DISTANCE0) + " " + glIsEnabled(GL_CLIP_DISTANCE2); }

    static List<Object> state() {
        // Arrays.asList keeps null entries, which List.of would reject. The order is wrapper,
        // model-view, deferral, projection, handler, zoom and clip plane.
        return Arrays.asList(RENDER_STATE.clientLevelWrapper, RENDER_STATE.mcModelViewMatrix, DhApiRenderProxy.INSTANCE.getDeferTransparentRendering(),
                RENDER_STATE.mcProjectionMatrix, RP.renderBufferHandler, CameraZoom.INSTANCE.magnification, DhClipPrograms.plane());
    }
}
