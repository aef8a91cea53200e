// Stand-in for Blaze3D's GpuTexture: label, format and size.
package com.mojang.blaze3d.textures;

public abstract class GpuTexture implements AutoCloseable {
    public final String label;
    public final TextureFormat format;
    public final int width;
    public final int height;
    public boolean closed;

    protected GpuTexture(String label, TextureFormat format, int width, int height) {
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public abstract void close();
}
