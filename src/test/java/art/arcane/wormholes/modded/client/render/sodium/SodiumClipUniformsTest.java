/*
 * Checks that the Sodium clip uniform writer puts the plane at the given byte offset only when all
 * 16 of its bytes fit inside the 48-byte block, and leaves zeros otherwise.
 */
package art.arcane.wormholes.modded.client.render.sodium;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.renderer.DynamicUniformStorage;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

/** The clip plane goes inside the base block when it fits. */
class SodiumClipUniformsTest {
    /**
     * Writes four base floats, asks for the plane (5, 6, 7, 8) at offset, and returns the whole
     * block as 12 floats.
     */
    static float[] write(int offset) {
        var data = new DynamicUniformStorage<>("s", 48).writeUniform(new SodiumClipUniforms(
                base -> base.putFloat(1).putFloat(2).putFloat(3).putFloat(4), offset, new Vector4f(5, 6, 7, 8))).buffer().data();
        float[] floats = new float[12];
        data.rewind().asFloatBuffer().get(floats);
        return floats;
    }

    @Test
    void planeGoesInOnlyWhenItFits() {
        // At offset 32 the plane ends at byte 48, inside the block; at offset 36 it would end at
        // byte 52, so it is left out.
        assertArrayEquals(new float[] {1, 2, 3, 4, 0, 0, 0, 0, 5, 6, 7, 8}, write(32));
        assertArrayEquals(new float[] {1, 2, 3, 4, 0, 0, 0, 0, 0, 0, 0, 0}, write(36));
    }
}
