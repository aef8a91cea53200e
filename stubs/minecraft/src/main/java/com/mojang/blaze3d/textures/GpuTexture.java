// Stand-in for Blaze3D's GpuTexture.
package com.mojang.blaze3d.textures;

public abstract class GpuTexture implements AutoCloseable {
    public boolean closed;

    @Override
    public abstract void close();
}
