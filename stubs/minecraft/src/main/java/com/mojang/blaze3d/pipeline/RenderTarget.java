// Stand-in for Blaze3D's RenderTarget: a colour texture and an optional depth texture of one size.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

public class RenderTarget {
    public final int width;
    public final int height;
    protected final GpuTexture colorTexture;
    protected final GpuTextureView colorTextureView;
    protected final GpuTexture depthTexture;
    protected final GpuTextureView depthTextureView;

    /**
     * The size is fixed here, whereas Blaze3D's RenderTarget makes its textures in createBuffers
     * and remakes them on resize, changing width and height.
     */
    public RenderTarget(String label, int width, int height, boolean useDepth) {
        GpuDevice device = RenderSystem.getDevice();
        this.width = width;
        this.height = height;
        colorTexture = device.createTexture(label + " / Color", TextureFormat.RGBA8, width, height);
        colorTextureView = device.createTextureView(colorTexture);
        depthTexture = useDepth ? device.createTexture(label + " / Depth", TextureFormat.DEPTH32, width, height) : null;
        depthTextureView = useDepth ? device.createTextureView(depthTexture) : null;
    }

    public GpuTexture getColorTexture() { return colorTexture; }
    public GpuTextureView getColorTextureView() { return colorTextureView; }
    public GpuTexture getDepthTexture() { return depthTexture; }
    public GpuTextureView getDepthTextureView() { return depthTextureView; }
}
