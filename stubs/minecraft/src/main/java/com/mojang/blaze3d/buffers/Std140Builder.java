// Stand-in for Blaze3D's Std140Builder: writes values with std140 alignment.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;
import org.lwjgl.system.MemoryStack;

public final class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) { this.buffer = buffer; }
    public static Std140Builder intoBuffer(ByteBuffer buffer) { return new Std140Builder(buffer); }
    public static Std140Builder onStack(MemoryStack stack, int size) { return intoBuffer(stack.calloc(size)); }
    private ByteBuffer align(int alignment) { return buffer.position((buffer.position() + alignment - 1) / alignment * alignment); }
    public Std140Builder putInt(int value) { align(4).putInt(value); return this; }
    /**
     * Pads each vec3 to 16 bytes, so an int put right after a vec3 lands 16 bytes on, where std140
     * would place it at offset 12.
     */
    public Std140Builder putVec3(Vector3fc value) { align(16).putFloat(value.x()).putFloat(value.y()).putFloat(value.z()).putFloat(0); return this; }

    public Std140Builder putVec4(Vector4fc value) {
        align(16).putFloat(value.x()).putFloat(value.y()).putFloat(value.z()).putFloat(value.w());
        return this;
    }

    public Std140Builder putMat4f(Matrix4fc value) { value.get(align(16)).position(buffer.position() + 64); return this; }
    public ByteBuffer get() { return buffer.flip(); }
}
