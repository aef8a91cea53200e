// Stand-in for Blaze3D's RenderPass: records what it was opened with and given.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.OptionalInt;

public class RenderPass implements AutoCloseable {
    public final String label;
    public final GpuTextureView color;
    public final OptionalInt clearColor;
    public final GpuTextureView depth;
    public final OptionalDouble clearDepth;
    public int[] scissor;
    public RenderPipeline pipeline;
    public final Map<String, GpuBufferSlice> uniforms = new HashMap<>();

    public RenderPass(String label, GpuTextureView color, OptionalInt clearColor, GpuTextureView depth, OptionalDouble clearDepth) {
        this.label = label;
        this.color = color;
        this.clearColor = clearColor;
        this.depth = depth;
        this.clearDepth = clearDepth;
    }

    public void enableScissor(int x, int y, int width, int height) { scissor = new int[] {x, y, width, height}; }
    public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }
    public void setUniform(String name, GpuBufferSlice slice) { uniforms.put(name, slice); }

    /**
     * Closing does nothing here; in Blaze3D, closing a pass ends it.
     */
    @Override
    public void close() { }
}
