// Stand-in for Distant Horizons' BlazeTextureWrapper: a screen-sized texture with its view and sampler.
package com.seibel.distanthorizons.common.render.blaze.wrappers.texture;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import net.minecraft.client.Minecraft;

public class BlazeTextureWrapper {
    private final GpuTexture texture;
    private final GpuTextureView textureView;
    private final GpuSampler textureSampler = new GpuSampler();

    private BlazeTextureWrapper(String name, TextureFormat format) {
        GpuDevice device = RenderSystem.getDevice();
        RenderTarget screen = Minecraft.getInstance().getMainRenderTarget();
        texture = device.createTexture(name, format, screen.width, screen.height);
        textureView = device.createTextureView(texture);
    }

    public static BlazeTextureWrapper createColor(String name) { return new BlazeTextureWrapper(name, TextureFormat.RGBA8); }

    public static BlazeTextureWrapper createDepth(String name) { return new BlazeTextureWrapper(name, TextureFormat.DEPTH32); }

    public GpuTexture getTexture() { return texture; }

    public GpuTextureView getTextureView() { return textureView; }

    public GpuSampler getTextureSampler() { return textureSampler; }
}
