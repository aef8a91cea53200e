// Stand-in for Blaze3D's ByteBufferBuilder: a block of bytes vertices are written into.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public class ByteBufferBuilder {
    public final ByteBuffer buffer;

    public ByteBufferBuilder(int capacity) { buffer = ByteBuffer.allocateDirect(capacity); }
}
