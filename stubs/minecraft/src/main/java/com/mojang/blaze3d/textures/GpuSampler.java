// Stand-in for Blaze3D's GpuSampler: only its close.
package com.mojang.blaze3d.textures;

public class GpuSampler implements AutoCloseable {
    @Override
    public void close() { }
}
