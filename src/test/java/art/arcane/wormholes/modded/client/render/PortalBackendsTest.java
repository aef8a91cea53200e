/*
 * Checks which terrain and pipeline backends PortalBackends picks, its description text and its
 * render path decision, with one case carrying the vanilla tag.
 */
package art.arcane.wormholes.modded.client.render;

import static art.arcane.wormholes.modded.client.render.stencil.PortalBackends.*;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.optics.render.*;
import art.arcane.wormholes.modded.client.render.iris.IrisPipelineBackend;
import art.arcane.wormholes.modded.client.render.sodium.SodiumTerrainBackend;
import art.arcane.wormholes.modded.client.render.stencil.*;
import org.junit.jupiter.api.*;

/** Backends and render path with Sodium and Iris, and (tagged vanilla) without them. */
class PortalBackendsTest {
    @Test
    void sodiumAndIris() { backends(SodiumTerrainBackend.INSTANCE, IrisPipelineBackend.INSTANCE, "sodium", "iris"); }

    @Test @Tag("vanilla")
    void vanilla() { backends(VanillaTerrainBackend.INSTANCE, PipelineBackend.NONE, "vanilla", "vanilla"); }

    /**
     * a and b are the expected backend instances, and t and s the terrain and shading names; for
     * example, Sodium with Iris expects terrain=sodium, shading=iris.
     */
    static void backends(Object a, Object b, String t, String s) {
        assertSame(a, terrain()); assertSame(b, pipeline());
        assertEquals("terrain=" + t + ", shading=" + s, describe());
        assertEquals(new RenderPathDecision(new RendererComposition(t, s), true), decision());
    }
}
