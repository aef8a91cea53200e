// Stand-in for Minecraft's DynamicUniforms: per-draw transform blocks.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;

import java.nio.ByteBuffer;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

public class DynamicUniforms {
    private static final int TRANSFORM_UBO_SIZE = 160;
    private final DynamicUniformStorage<Transform> transforms = new DynamicUniformStorage<>("Dynamic Transforms UBO", TRANSFORM_UBO_SIZE);

    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {
        return transforms.writeUniform(new Transform(modelView, colorModulator, modelOffset, textureMatrix));
    }

    public record Transform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix)
            implements DynamicUniformStorage.DynamicUniform {
        @Override
        public void write(ByteBuffer buffer) {
            Std140Builder.intoBuffer(buffer).putMat4f(modelView).putVec4(colorModulator).putVec3(modelOffset).putMat4f(textureMatrix);
        }
    }
}
