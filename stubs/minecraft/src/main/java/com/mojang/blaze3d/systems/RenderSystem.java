// Stand-in for Blaze3D's RenderSystem: device, dynamic uniforms, shader lights, output overrides, render thread.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.client.renderer.DynamicUniforms;

public final class RenderSystem {
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;
    private static Thread renderThread;
    private static GpuDevice device;
    private static DynamicUniforms dynamicUniforms;
    private static GpuBufferSlice shaderLights;

    private RenderSystem() {
    }

    public static void initRenderThread() { renderThread = Thread.currentThread(); }

    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }

    public static void assertOnRenderThread() {
        if (!isOnRenderThread()) throw new IllegalStateException("Rendersystem called from wrong thread");
    }

    public static GpuDevice getDevice() {
        if (device == null) device = new GpuDevice();
        return device;
    }

    public static DynamicUniforms getDynamicUniforms() {
        if (dynamicUniforms == null) dynamicUniforms = new DynamicUniforms();
        return dynamicUniforms;
    }

    public static GpuBufferSlice getShaderLights() { return shaderLights; }

    public static void setShaderLights(GpuBufferSlice slice) { shaderLights = slice; }
}
