// Stand-in for Distant Horizons' ClientApi: its render state, its render of one view and level unloading.
package com.seibel.distanthorizons.core.api.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.seibel.distanthorizons.common.render.blaze.postProcessing.BlazeDhTaaRenderer;
import com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPassWrapper;
import com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPipelineBuilderWrapper;
import com.seibel.distanthorizons.common.render.blaze.wrappers.texture.BlazeTextureWrapper;
import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.render.RenderParams;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.world.IDhClientWorld;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

import net.minecraft.client.Minecraft;

public class ClientApi {
    public static final ClientApi INSTANCE = new ClientApi();
    public static final RenderState RENDER_STATE = new RenderState();
    private static final RenderParams renderParams = new RenderParams();
    public final IDhClientWorld world = new IDhClientWorld();
    private RenderPipeline lodPipeline;
    private BlazeTextureWrapper depthTexture;
    private BlazeDhTaaRenderer taaRenderer;

    public void renderLods() {
        IDhClientLevel level = prepareLods();
        if (level == null) return;
        buildRenderParams(level);
        if (taaRenderer == null) {
            // Runs only on the first call that finds a level, so later frames reuse this pipeline,
            // this depth texture and this TAA renderer.
            lodPipeline = new RenderPipelineBuilderWrapper().withVertexShader("lod/blaze/vert").build();
            depthTexture = BlazeTextureWrapper.createDepth("Distant Horizons depth");
            taaRenderer = new BlazeDhTaaRenderer();
        }
        GpuTextureView color = Minecraft.getInstance().getMainRenderTarget().getColorTextureView();
        try (RenderPassWrapper pass = new RenderPassWrapper("Distant Horizons LODs", color, depthTexture.getTextureView())) {
            // Only the pipeline is bound before the pass closes, so this stub draws no LODs into
            // Minecraft's colour target, whereas Distant Horizons draws its LOD geometry at this
            // point.
            pass.setPipeline(lodPipeline);
        }
        taaRenderer.render(renderParams);
    }

    public void clientLevelUnloadEvent(IClientLevelWrapper level) { world.unloadLevel(level); }

    private IDhClientLevel prepareLods() {
        IClientLevelWrapper level = RENDER_STATE.clientLevelWrapper;
        return level == null ? null : world.getOrLoadClientLevel(level);
    }

    private void buildRenderParams(IDhClientLevel level) {
        renderParams.dhClientWorld = world;
        renderParams.dhClientLevel = level;
        renderParams.clientLevelWrapper = RENDER_STATE.clientLevelWrapper;
        renderParams.renderBufferHandler = level.renderBufferHandler;
        renderParams.dhProjectionMatrix = new DhMat4f(RENDER_STATE.mcProjectionMatrix);
        renderParams.dhModelViewMatrix = new DhMat4f(RENDER_STATE.mcModelViewMatrix);
        renderParams.partialTicks = RENDER_STATE.partialTickTime;
    }

    public static class RenderState {
        public DhMat4f mcModelViewMatrix = new DhMat4f();
        public DhMat4f mcProjectionMatrix = new DhMat4f();
        public IClientLevelWrapper clientLevelWrapper;
        public float partialTickTime;
        public boolean vanillaFogEnabled;
    }
}
