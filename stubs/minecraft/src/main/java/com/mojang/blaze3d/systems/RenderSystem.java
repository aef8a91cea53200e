// Stand-in for Blaze3D's RenderSystem: device, dynamic uniforms, shader lights, output overrides, render thread.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.client.renderer.DynamicUniforms;

public final class RenderSystem {
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;
    private static Thread renderThread;
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static GpuBufferSlice shaderLights;

    private RenderSystem() {
    }

    public static void initRenderThread() { renderThread = Thread.currentThread(); }
    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }
    public static void assertOnRenderThread() { if (!isOnRenderThread()) throw new IllegalStateException("Rendersystem called from wrong thread"); }
    /**
     * Returns the device made at class load; Minecraft's RenderSystem throws if the device is not
     * yet initialised.
     */
    public static GpuDevice getDevice() { return DEVICE; }
    public static DynamicUniforms getDynamicUniforms() { return DYNAMIC_UNIFORMS; }
    public static GpuBufferSlice getShaderLights() { return shaderLights; }
    public static void setShaderLights(GpuBufferSlice slice) { shaderLights = slice; }
}
