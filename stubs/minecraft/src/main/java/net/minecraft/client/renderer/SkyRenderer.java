// Stand-in for Minecraft's SkyRenderer: each sky part opens one pass into the main render target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.OptionalDouble;
import java.util.OptionalInt;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;

public class SkyRenderer {
    private final Minecraft minecraft = Minecraft.getInstance();

    public void extractRenderState(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state) {
        state.skybox = level.skybox;
        state.shouldRenderDarkDisc = camera.position().y < level.getLevelData().getHorizonHeight(level);
    }

    public void renderSkyDisc() { draw("Sky disc", minecraft.getMainRenderTarget()); }
    public void renderDarkDisc() { draw("Sky dark", minecraft.getMainRenderTarget()); }
    public void renderSun() { draw("Sun", minecraft.getMainRenderTarget()); }
    public void renderMoon() { draw("Moon", minecraft.getMainRenderTarget()); }
    public void renderStars() { draw("Stars", minecraft.getMainRenderTarget()); }
    public void renderSunriseAndSunset() { draw("Sunrise sunset", minecraft.getMainRenderTarget()); }
    public void renderEndSky() { draw("End sky", minecraft.getMainRenderTarget()); }
    public void renderEndFlash() { draw("End flash", minecraft.getMainRenderTarget()); }

    /**
     * Opens and at once closes an empty pass, drawing nothing; Minecraft's sky parts draw geometry
     * with their own pipelines.
     */
    private static void draw(String label, RenderTarget target) {
        RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> label,
                RenderSystem.outputColorTextureOverride != null ? RenderSystem.outputColorTextureOverride : target.getColorTextureView(),
                OptionalInt.empty(),
                RenderSystem.outputDepthTextureOverride != null ? RenderSystem.outputDepthTextureOverride : target.getDepthTextureView(),
                OptionalDouble.empty()).close();
    }
}
