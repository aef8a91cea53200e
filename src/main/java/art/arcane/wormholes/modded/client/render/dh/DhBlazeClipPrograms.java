/*
 * Builds the clip-plane uniform block for blaze3d Distant Horizons programs, and toggles OpenGL's
 * user clip distances around their draws. upload takes the plane from DhClipPrograms, transforms
 * it by the transpose of the inverse projection, and packs it with an enabled flag into one
 * 32-byte buffer, which is created lazily and rewritten on each call. enable and suspend each
 * return a bitmask of the clip distances that were on beforehand, and restore takes that mask to
 * reapply the exact earlier state.
 */
package art.arcane.wormholes.modded.client.render.dh;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderSystem;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;

import java.nio.ByteBuffer;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;
import org.lwjgl.system.MemoryStack;

public final class DhBlazeClipPrograms {
    /**
     * std140 layout: a vec4 plane (16 bytes) plus four ints (16 bytes), of which the last three
     * are only padding.
     */
    public static final int UNIFORM_SIZE = 32;
    private static final int MAX_DISTANCES = 8;
    private static GpuBuffer uniform;

    private DhBlazeClipPrograms() {
    }

    public static GpuBufferSlice upload(DhApiRenderParam render, CommandEncoder encoder) {
        Vector4fc relative = DhClipPrograms.plane();
        Vector4f plane = clipPlane(render, relative, new Vector4f());
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // The int after the plane is 1 when a relative plane exists and 0 otherwise, acting as
            // the enabled flag. The three zeros pad the block to 32 bytes.
            ByteBuffer data = Std140Builder.onStack(stack, UNIFORM_SIZE)
                    .putVec4(plane)
                    .putInt(relative == null ? 0 : 1)
                    .putInt(0).putInt(0).putInt(0)
                    .get();
            // The buffer is created once and then reused. Each upload overwrites it through the
            // encoder, so the returned slice holds the data from the latest call.
            if (uniform == null) {
                uniform = RenderSystem.getDevice().createBuffer(
                        () -> "Wormholes Distant Horizons clip plane",
                        GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST,
                        UNIFORM_SIZE);
            }
            encoder.writeToBuffer(uniform.slice(), data);
            return uniform.slice();
        }
    }

    static Vector4f clipPlane(DhApiRenderParam render, Vector4fc relative, Vector4f target) {
        if (relative == null) {
            return target.zero();
        }
        Matrix4f inverse = DhClipPrograms.inverseProjection(render, new Matrix4f());
        // Planes transform by the inverse-transpose of the point transform, so transposing the
        // inverse projection carries the plane into projected space. inverse is a fresh matrix, so
        // transposing it in place touches nothing shared.
        return inverse.transpose().transform(target.set(relative));
    }

    public static int enable() {
        return distances(DhClipPrograms.plane() != null);
    }

    public static int suspend() {
        return distances(false);
    }

    public static void restore(int previous) {
        // Bit n of previous stands for GL_CLIP_DISTANCE0 + n, and each of the 8 distances is
        // explicitly turned on or off.
        for (int distance = 0; distance < MAX_DISTANCES; distance++) {
            if ((previous & 1 << distance) != 0) {
                GL11C.glEnable(GL30C.GL_CLIP_DISTANCE0 + distance);
            } else {
                GL11C.glDisable(GL30C.GL_CLIP_DISTANCE0 + distance);
            }
        }
    }

    /**
     * Records each distance's current state as a bit, then leaves only distance 0 enabled, and
     * only when clipping is true. For example, if distances 0 and 2 were on and clipping is false,
     * it returns 0b101 and disables all eight.
     */
    private static int distances(boolean clipping) {
        int previous = 0;
        for (int distance = 0; distance < MAX_DISTANCES; distance++) {
            if (GL11C.glIsEnabled(GL30C.GL_CLIP_DISTANCE0 + distance)) {
                previous |= 1 << distance;
            }
            if (distance == 0 && clipping) {
                GL11C.glEnable(GL30C.GL_CLIP_DISTANCE0);
            } else {
                GL11C.glDisable(GL30C.GL_CLIP_DISTANCE0 + distance);
            }
        }
        return previous;
    }
}
