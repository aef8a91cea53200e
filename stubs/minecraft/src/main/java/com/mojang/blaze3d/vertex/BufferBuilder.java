// Stand-in for Blaze3D's BufferBuilder: the allocation, mode and format it builds with.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
    public final ByteBufferBuilder allocation;
    public final VertexFormat.Mode mode;
    public final VertexFormat format;

    public BufferBuilder(ByteBufferBuilder allocation, VertexFormat.Mode mode, VertexFormat format) {
        this.allocation = allocation;
        this.mode = mode;
        this.format = format;
    }
}
