// Stand-in for Blaze3D's BufferBuilder: the allocation, mode and format it builds with.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
    /**
     * Ignores all three arguments and builds nothing.
     */
    public BufferBuilder(ByteBufferBuilder allocation, VertexFormat.Mode mode, VertexFormat format) {
    }
}
