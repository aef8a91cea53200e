// Stand-in for Blaze3D's GpuBuffer: plain bytes in memory, no GPU object.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer implements AutoCloseable {
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_VERTEX = 32;
    public static final int USAGE_INDEX = 64;
    public static final int USAGE_UNIFORM = 128;
    private final long size;
    private ByteBuffer data;
    public boolean closed;

    public GpuBuffer(long size) { this.size = size; }
    public long size() { return size; }

    public ByteBuffer data() {
        if (data == null) data = ByteBuffer.allocateDirect((int) size).order(ByteOrder.nativeOrder());
        return data;
    }

    public GpuBufferSlice slice(long offset, long length) { return new GpuBufferSlice(this, offset, length); }
    public GpuBufferSlice slice() { return slice(0L, size); }

    @Override
    public void close() { closed = true; }
}
