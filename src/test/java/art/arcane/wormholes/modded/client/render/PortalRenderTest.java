/*
 * Checks the portal rendering hooks against the game's render classes: draw scopes that send
 * render passes onto a portal target, the pass helpers, the sky renderer's target and dark-disc
 * choice, cached lighting buffers, stencil availability, and small colour, fluid and screen
 * helpers. Every pass is opened through the shared command encoder E, which records each pass and
 * each clear it performs. reset empties those records before each test, so assertions see only
 * that test's passes. The helpers pass and is open a pass aimed at the main target and then
 * compare where it went, which clears it kept and its scissor.
 */
package art.arcane.wormholes.modded.client.render;

import static art.arcane.wormholes.modded.clientview.MinecraftEnvironmentColors.*;
import static com.mojang.blaze3d.systems.RenderSystem.*;
import static java.util.OptionalDouble.empty;
import static java.util.OptionalInt.of;
import static net.minecraft.world.level.CardinalLighting.Type.*;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.optics.stream.EnvironmentState.*;
import art.arcane.wormholes.modded.client.menu.ClientScreens;
import art.arcane.wormholes.modded.client.render.stencil.*;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.opengl.GlTexture;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.Vec3;
import org.joml.*;
import org.junit.jupiter.api.*;

/** Portal rendering through the woven game classes and the mod's calls. */
class PortalRenderTest {
    static final Minecraft MC = new Minecraft(64, 64);
    static final RenderTarget MAIN = MC.getMainRenderTarget(), T = new RenderTarget("t", 32, 32, true);
    /**
     * Shared by every test; its passes and clears lists are what the assertions read.
     */
    static final CommandEncoder E = getDevice().createCommandEncoder();
    static final OptionalInt NO = OptionalInt.empty();
    /**
     * A depth clear to 1, used wherever a pass asks to clear depth.
     */
    static final OptionalDouble FAR = OptionalDouble.of(1);
    static final SkyRenderer SKY = new SkyRenderer();
    static final ClientLevel CL = new ClientLevel(MC.levelRenderer, 0, 256, 2);

    @BeforeEach
    void reset() { E.passes.clear(); E.clears.clear(); }

    /**
     * Always asks for the main target's views, so any other target in the result was chosen by an
     * active draw scope or sky target.
     */
    static RenderPass pass(OptionalInt c, OptionalDouble d) { return E.createRenderPass(() -> "p", MAIN.getColorTextureView(), c, MAIN.getDepthTextureView(), d); }

    /**
     * An empty scissor argument means the pass must have no scissor box (null); otherwise it must
     * hold exactly the four given values.
     */
    static void is(RenderPass p, RenderTarget t, OptionalInt c, OptionalDouble d, int... s) {
        assertSame(t.getColorTextureView(), p.color); assertSame(t.getDepthTextureView(), p.depth);
        assertEquals(c, p.clearColor); assertEquals(d, p.clearDepth); assertArrayEquals(s.length == 0 ? null : s, p.scissor);
    }

    @Test
    void drawScopes() {
        // n is 8 by 8, so the viewport 0, 0, 8, 8 covers it whole.
        var n = new RenderTarget("n", 8, 8, false);
        try (var o = PortalDrawScope.open(T, new PortalViewport(1, 2, 3, 4))) {
            // Inside a partial viewport a pass that clears both colour and depth loses both
            // clears; they are recorded instead as one scissored Clear on T.
            is(pass(of(7), FAR), T, NO, empty(), 1, 2, 3, 4);
            // A colour-only clear stays on the pass itself, limited by the scissor, and adds no
            // Clear record.
            is(pass(of(7), empty()), T, of(7), empty(), 1, 2, 3, 4);
            try (var i = PortalDrawScope.open(n, new PortalViewport(0, 0, 8, 8))) {
                // When the viewport covers the whole target, the pass keeps both clears as asked,
                // though it still gets a scissor box.
                is(pass(of(7), FAR), n, of(7), FAR, 0, 0, 8, 8);
            }
            // Only the first pass produced a record: colour 7 and depth 1 over viewport 1, 2, 3,
            // 4. The nested scope added none.
            assertEquals(List.of(new CommandEncoder.Clear(T.getColorTexture(), 7, T.getDepthTexture(), 1, 1, 2, 3, 4)), E.clears);
            // Closing the inner scope reinstates the outer one, including its depth override on
            // the render system.
            assertSame(o, PortalDrawScope.current()); assertSame(T.getDepthTextureView(), outputDepthTextureOverride);
        }
        // With the last scope closed the overrides are gone, and passes go to the main target
        // unchanged and without a scissor.
        assertNull(PortalDrawScope.current()); assertNull(outputColorTextureOverride);
        is(pass(of(7), FAR), MAIN, of(7), FAR);
    }

    @Test
    void passHelpers() {
        // open keeps both attachments uncleared; cleared clears colour to 0 and depth to 1.
        is(PortalPasses.open("o", T.getColorTextureView(), T.getDepthTextureView()), T, NO, empty());
        is(PortalPasses.cleared("c", T.getColorTextureView(), T.getDepthTextureView()), T, of(0), FAR);
        var v = new PortalViewport(2, 3, 4, 5);
        // With no colour, area only scissors the pass; with a colour it also records a scissored
        // Clear.
        is(PortalPasses.area("a", T, Optional.empty(), v), T, NO, empty(), 2, 3, 4, 5);
        PortalPasses.area("a", T, Optional.of(new Vector4f(0.5F, 0.25F, 0.75F, 1)), v);
        // The colour is packed as ARGB, each channel scaled by 255 and truncated: 0.5 gives 127.5,
        // stored as 0x7F; 0.25 gives 0x3F, 0.75 gives 0xBF and alpha 1 gives 0xFF.
        assertEquals(List.of(new CommandEncoder.Clear(T.getColorTexture(), 0xFF7F3FBF, T.getDepthTexture(), 1, 2, 3, 4, 5)), E.clears);
        var m = new Matrix4f().translation(1, 2, 3);
        // The transform buffer holds the matrix as 16 floats from byte 0, and the vector right
        // after it at byte 64.
        var d = PortalPasses.transform(m, new Vector4f(0.5F)).buffer().data();
        assertEquals(m, new Matrix4f().set(0, d)); assertEquals(new Vector4f(0.5F), new Vector4f().set(64, d));
    }

    @Test
    void skyTargetAndDarkDisc() {
        // Runs once with a sky target and once with it cleared, to show that null falls back to
        // the main target.
        for (var t : new RenderTarget[] {T, null}) {
            reset();
            ((SkyRenderTarget) SKY).wormholes$renderTarget(t);
            SKY.renderSkyDisc(); SKY.renderDarkDisc(); SKY.renderSun(); SKY.renderMoon();
            SKY.renderStars(); SKY.renderSunriseAndSunset(); SKY.renderEndSky(); SKY.renderEndFlash();
            // All eight sky draws must open their passes on the same colour view.
            assertEquals(Collections.nCopies(8, (t == null ? MAIN : t).getColorTextureView()), E.passes.stream().map(p -> p.color).toList());
        }
        var view = PortalStencilRenderer.instance();
        // Outside a portal view, a camera in water gets the dark disc.
        assertTrue(disc(10, FogType.WATER));
        view.enterView();
        try {
            // Inside a view the choice depends on height and fluid: dry at y 10 draws it, y 70
            // does not, and water at y 10 does not.
            assertTrue(disc(10, FogType.NONE)); assertFalse(disc(70, FogType.NONE)); assertFalse(disc(10, FogType.WATER));
            // The End skybox turns the disc back on under water inside the view.
            CL.skybox = net.minecraft.world.level.dimension.DimensionType.Skybox.END;
            assertTrue(disc(10, FogType.WATER));
        } finally {
            // leaveView runs in finally so a failed assertion does not leave the stencil renderer
            // in view mode for later tests.
            view.leaveView();
        }
    }

    /**
     * Builds a camera at height y in fluid f, extracts CL's sky state into a fresh SkyRenderState
     * and reports whether the dark disc was chosen.
     */
    static boolean disc(double y, FogType f) {
        var c = new Camera(); c.position = new Vec3(0, y, 0); c.fluidInCamera = f;
        var s = new SkyRenderState();
        SKY.extractRenderState(CL, 0, c, s);
        return s.shouldRenderDarkDisc;
    }

    @Test
    void lightingSlices() {
        var l = new Lighting();
        // Each call selects a level lighting type and then publishes the LEVEL entry, so a and b
        // are the slices for DEFAULT and NETHER.
        GpuBufferSlice a = level(l, DEFAULT), b = level(l, NETHER);
        // The float at byte 20 has opposite signs for the two types, and each slice's buffer is
        // exactly UBO_SIZE long.
        assertTrue(a.buffer().data().getFloat(20) > 0 && b.buffer().data().getFloat(20) < 0 && a.buffer().size() == Lighting.UBO_SIZE);
        l.updateLevel(DEFAULT);
        // While LEVEL is the active entry, updateLevel alone republishes a slice equal to the one
        // built for DEFAULT.
        assertEquals(a, getShaderLights());
        l.setupFor(Lighting.Entry.ITEMS_FLAT);
        var i = getShaderLights();
        // While ITEMS_FLAT is active, changing the level type must not alter the published lights.
        l.updateLevel(NETHER);
        assertEquals(i, getShaderLights());
        l.close();
        // close frees the buffers of every cached level type, and the Lighting refuses updates
        // after that.
        assertTrue(a.buffer().closed && b.buffer().closed);
        assertThrows(IllegalStateException.class, () -> l.updateLevel(DEFAULT));
    }

    static GpuBufferSlice level(Lighting l, CardinalLighting.Type t) {
        l.updateLevel(t);
        l.setupFor(Lighting.Entry.LEVEL);
        return getShaderLights();
    }

    @Test
    void destroyedTextureStencil() {
        var t = new RenderTarget("s", 4, 4, false);
        PortalStencil.attach(t);
        // A stencil counts as available only while the target's colour texture is alive.
        assertTrue(PortalStencil.available(t));
        ((GlTexture) t.getColorTexture()).destroyImmediately();
        assertFalse(PortalStencil.available(t));
    }

    @Test
    void environmentAndScreens() {
        // color reads the int as ARGB and drops alpha: red 0xFF gives 1, green 0 gives 0, blue
        // 0x33 gives 0.2.
        assertEquals(new Color(1, 0, 0.2F), color(0x33FF0033));
        // alpha also keeps the top byte: 0x33 gives 0.2.
        assertEquals(new ColorAlpha(1, 0, 0.2F, 0.2F), alpha(0x33FF0033));
        var w = new Level(0, 16);
        var p = new BlockPos(0, 1, 0);
        // Water goes one block above p.
        w.setBlockAndUpdate(p.above(), Blocks.WATER.defaultBlockState());
        assertEquals(1, fluidHeight(new FluidState(4), w, p));
        var s = new Screen();
        // open records the screen, so current returns that same instance.
        ClientScreens.open(s);
        assertSame(s, ClientScreens.current());
    }
}
