/*
 * Points the sky renderer at a 64x64 portal target through SkyRenderTarget and draws its disc and
 * sun inside a PortalDrawScope. Each recorded pass is printed with its scissor and whether it drew
 * into the portal's colour view. It then sets each cardinal lighting type, prints a float from the
 * shader light buffer, and prints the portal backend description.
 */
package art.arcane.wormholes.example;

import art.arcane.wormholes.modded.client.render.*;
import art.arcane.wormholes.modded.client.render.stencil.PortalBackends;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.world.level.CardinalLighting.Type;

final class RenderingPart {
    static void show() {
        new net.minecraft.client.Minecraft(64, 64);
        var portal = new RenderTarget("Portal", 64, 64, true);
        var sky = new SkyRenderer();
        ((SkyRenderTarget) sky).wormholes$renderTarget(portal);
        var drawn = RenderSystem.getDevice().createCommandEncoder().passes;
        // Clearing the encoder's pass list first leaves only the sky's passes to print.
        drawn.clear();
        // A 48x48 viewport at (8, 8) leaves an 8-pixel border on every side of the 64x64 target.
        try (var s = PortalDrawScope.open(portal, new PortalViewport(8, 8, 48, 48))) {
            sky.renderSkyDisc();
            sky.renderSun();
        }
        drawn.forEach(p -> System.out.println("sky " + p.label + " in portal " + (p.color == portal.getColorTextureView())
                + ", scissor " + java.util.Arrays.toString(p.scissor)));
        var light = new Lighting();
        for (var type : Type.values()) {
            light.updateLevel(type);
            light.setupFor(Lighting.Entry.LEVEL);
            System.out.println("lighting " + type + ": y " + RenderSystem.getShaderLights().buffer().data().getFloat(20));
        }
        light.close();
        System.out.println("backends: " + PortalBackends.describe());
    }
}
