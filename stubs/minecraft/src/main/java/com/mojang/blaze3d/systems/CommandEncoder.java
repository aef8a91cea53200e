// Stand-in for Blaze3D's CommandEncoder: records passes and clears, writes buffer bytes.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

public class CommandEncoder {
    public final List<RenderPass> passes = new ArrayList<>();
    public final List<Clear> clears = new ArrayList<>();

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor,
                                       GpuTextureView depth, OptionalDouble clearDepth) {
        RenderPass pass = new RenderPass(label.get(), color, clearColor, depth, clearDepth);
        passes.add(pass);
        return pass;
    }

    public void clearColorAndDepthTextures(GpuTexture color, int argb, GpuTexture depth, double depthValue,
                                           int x, int y, int width, int height) {
        clears.add(new Clear(color, argb, depth, depthValue, x, y, width, height));
    }

    /**
     * Does not check the buffer's usage flags or that the data fits the slice, both of which
     * Blaze3D's encoder checks.
     */
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        slice.buffer().data().put((int) slice.offset(), data, data.position(), data.remaining());
    }

    public record Clear(GpuTexture color, int argb, GpuTexture depth, double depthValue, int x, int y, int width, int height) {
    }
}
