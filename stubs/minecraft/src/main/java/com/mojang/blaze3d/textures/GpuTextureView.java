// Stand-in for Blaze3D's GpuTextureView: a view of a whole texture.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    private final GpuTexture texture;

    public GpuTextureView(GpuTexture texture) { this.texture = texture; }
    public GpuTexture texture() { return texture; }

    @Override
    public void close() { }
}
