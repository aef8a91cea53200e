// Stand-in for Distant Horizons' RenderPassWrapper: one Blaze3D render pass, no clears.
package com.seibel.distanthorizons.common.render.blaze.wrappers;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;

public class RenderPassWrapper implements AutoCloseable {
    private final RenderPass renderPass;

    public RenderPassWrapper(String name, GpuTextureView color, GpuTextureView depth) {
        renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> name, color, OptionalInt.empty(), depth, OptionalDouble.empty());
    }

    public void setPipeline(RenderPipeline pipeline) { renderPass.setPipeline(pipeline); }

    @Override
    public void close() { renderPass.close(); }
}
