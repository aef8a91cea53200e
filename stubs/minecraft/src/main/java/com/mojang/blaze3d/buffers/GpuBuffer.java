// Stand-in for Blaze3D's GpuBuffer: plain bytes in memory, no GPU object.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer implements AutoCloseable {
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_VERTEX = 32;
    public static final int USAGE_INDEX = 64;
    public static final int USAGE_UNIFORM = 128;
    private final ByteBuffer data;
    public boolean closed;

    public GpuBuffer(long size) { data = ByteBuffer.allocateDirect((int) size).order(ByteOrder.nativeOrder()); }
    public long size() { return data.capacity(); }
    public ByteBuffer data() { return data; }
    /**
     * No range check here, whereas Blaze3D's slice throws IllegalArgumentException for a range
     * past the buffer.
     */
    public GpuBufferSlice slice(long offset, long length) { return new GpuBufferSlice(this, offset, length); }
    public GpuBufferSlice slice() { return slice(0L, size()); }

    @Override
    public void close() { closed = true; }
}
