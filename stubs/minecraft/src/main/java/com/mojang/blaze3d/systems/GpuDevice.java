// Stand-in for Blaze3D's GpuDevice: one recording command encoder; buffers are bytes, textures are real GL textures.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.opengl.GlTexture;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class GpuDevice {
    public final CommandEncoder encoder = new CommandEncoder();

    public CommandEncoder createCommandEncoder() { return encoder; }
    /**
     * Label and usage are ignored here; the buffer is only bytes.
     */
    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) { return new GpuBuffer(size); }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        GpuBuffer buffer = createBuffer(label, usage, data.remaining());
        buffer.data().put(0, data, data.position(), data.remaining());
        return buffer;
    }

    public GpuTexture createTexture(String label, TextureFormat format, int width, int height) { return new GlTexture(format, width, height); }
    public GpuTextureView createTextureView(GpuTexture texture) { return new GpuTextureView(texture); }
    /**
     * Always 256 here; a real device reports its driver's alignment.
     */
    public int getUniformOffsetAlignment() { return 256; }
}
