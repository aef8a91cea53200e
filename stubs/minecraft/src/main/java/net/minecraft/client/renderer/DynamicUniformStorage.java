// Stand-in for Minecraft's DynamicUniformStorage: each value written gets a uniform buffer of its own.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

public class DynamicUniformStorage<T extends DynamicUniformStorage.DynamicUniform> {
    private final String label;
    private final int uniformSize;

    public DynamicUniformStorage(String label, int uniformSize) { this.label = label; this.uniformSize = uniformSize; }

    public GpuBufferSlice writeUniform(T value) {
        // A new buffer per call here; Minecraft's storage packs values into shared aligned
        // buffers.
        GpuBuffer buffer = RenderSystem.getDevice().createBuffer(() -> label, GpuBuffer.USAGE_UNIFORM, uniformSize);
        value.write(buffer.data());
        return buffer.slice();
    }

    public interface DynamicUniform {
        void write(ByteBuffer buffer);
    }
}
