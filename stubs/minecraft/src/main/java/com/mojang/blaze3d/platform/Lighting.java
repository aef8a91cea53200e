// Stand-in for Blaze3D's Lighting: one uniform buffer holding a padded slot of two light directions per entry.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.world.level.CardinalLighting;

import org.joml.Vector3f;
import org.lwjgl.system.MemoryStack;

/**
 * Only two entries here, so the buffer holds two slots, while Minecraft's Lighting has more
 * entries (such as ITEMS_3D).
 */
public class Lighting implements AutoCloseable {
    public static final int UBO_SIZE = 32;
    private final GpuBuffer buffer;
    private final long paddedSize;

    public Lighting() {
        GpuDevice device = RenderSystem.getDevice();
        int alignment = device.getUniformOffsetAlignment();
        paddedSize = (UBO_SIZE + alignment - 1) / alignment * alignment;
        buffer = device.createBuffer(() -> "Lighting UBO", GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST,
                paddedSize * Entry.values().length);
    }

    public void updateLevel(CardinalLighting.Type type) {
        if (type == CardinalLighting.Type.NETHER) {
            updateBuffer(Entry.LEVEL, new Vector3f(0.2F, 1.0F, -0.7F).normalize(), new Vector3f(-0.2F, -1.0F, 0.7F).normalize());
        } else {
            updateBuffer(Entry.LEVEL, new Vector3f(0.2F, 1.0F, -0.7F).normalize(), new Vector3f(-0.2F, 1.0F, 0.7F).normalize());
        }
    }

    private void updateBuffer(Entry entry, Vector3f first, Vector3f second) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(
                    buffer.slice(paddedSize * entry.ordinal(), UBO_SIZE),
                    Std140Builder.onStack(stack, UBO_SIZE).putVec3(first).putVec3(second).get());
        }
    }

    public void setupFor(Entry entry) { RenderSystem.setShaderLights(buffer.slice(paddedSize * entry.ordinal(), UBO_SIZE)); }

    @Override
    public void close() { buffer.close(); }

    public enum Entry {
        LEVEL, ITEMS_FLAT
    }
}
