// Stand-in for Distant Horizons' BlazeDhTaaRenderer: ping-pongs two colour textures and keeps the last frame's matrix.
package com.seibel.distanthorizons.common.render.blaze.postProcessing;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPassWrapper;
import com.seibel.distanthorizons.common.render.blaze.wrappers.RenderPipelineBuilderWrapper;
import com.seibel.distanthorizons.common.render.blaze.wrappers.texture.BlazeTextureWrapper;
import com.seibel.distanthorizons.core.render.RenderParams;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.util.math.DhVec3d;

public class BlazeDhTaaRenderer {
    private static final RenderPipeline PIPELINE = new RenderPipelineBuilderWrapper().withVertexShader("antialias/blaze/vert").build();
    private final BlazeTextureWrapper colorTextureA = BlazeTextureWrapper.createColor("Distant Horizons TAA color A");
    private final BlazeTextureWrapper colorTextureB = BlazeTextureWrapper.createColor("Distant Horizons TAA color B");
    private final BlazeTextureWrapper taaDepthTextureWrapper = BlazeTextureWrapper.createDepth("Distant Horizons TAA depth");
    private boolean textureAIsHistory;
    private final DhMat4f previousDhProjMvmMatrix = new DhMat4f();
    private final DhVec3d previousCameraPos = new DhVec3d(0.0D, 0.0D, 0.0D);

    public void render(RenderParams params) {
        BlazeTextureWrapper target = textureAIsHistory ? colorTextureB : colorTextureA;
        try (RenderPassWrapper pass = new RenderPassWrapper("Distant Horizons TAA", target.getTextureView(), taaDepthTextureWrapper.getTextureView())) {
            // No draw call is made in this stub: the pass only binds the pipeline and closes, so
            // the target texture is neither cleared nor written, whereas Distant Horizons' TAA
            // pass draws the anti-aliased frame.
            pass.setPipeline(PIPELINE);
        }
        textureAIsHistory = !textureAIsHistory;
        previousDhProjMvmMatrix.set(params.dhProjectionMatrix).mul(params.dhModelViewMatrix);
    }
}
