/*
 * Wraps another dynamic uniform so that, after it writes its block, a four-float clip plane is
 * stored at a fixed byte offset inside that same block.
 */
package art.arcane.wormholes.modded.client.render.sodium;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.DynamicUniformStorage;

import org.joml.Vector4fc;
import org.lwjgl.system.MemoryUtil;

/** Writes the base uniform block, then the portal clip plane at the given byte offset
 * within the same block. */
public record SodiumClipUniforms(DynamicUniformStorage.DynamicUniform base, int offset, Vector4fc plane) implements DynamicUniformStorage.DynamicUniform {
    private static final int PLANE_BYTES = 16;

    @Override
    public void write(ByteBuffer buffer) {
        int start = buffer.position();
        // The start position and its address are read before base.write moves the position, so the
        // offset counts from the block's first byte.
        long address = MemoryUtil.memAddress(buffer);
        base.write(buffer);
        // If the block lacks room, no plane is written: offset 64 needs at least 80 bytes from
        // start.
        if (buffer.capacity() - start < this.offset + PLANE_BYTES) {
            return;
        }
        // Raw stores leave the buffer position where base.write left it.
        MemoryUtil.memPutFloat(address + this.offset, this.plane.x());
        MemoryUtil.memPutFloat(address + this.offset + 4L, this.plane.y());
        MemoryUtil.memPutFloat(address + this.offset + 8L, this.plane.z());
        MemoryUtil.memPutFloat(address + this.offset + 12L, this.plane.w());
    }
}
