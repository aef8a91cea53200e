package art.arcane.wormholes.modded.client.render.sodium;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.ByteBuffer;
import net.minecraft.client.renderer.DynamicUniformStorage;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

/** S1: the portal clip plane written inside the base block, when it fits. */
class SodiumClipUniformsTest {
    static float[] write(int offset) {
        ByteBuffer data = new DynamicUniformStorage<SodiumClipUniforms>("s", 48).writeUniform(new SodiumClipUniforms(
                buffer -> buffer.putFloat(1).putFloat(2).putFloat(3).putFloat(4), offset, new Vector4f(5, 6, 7, 8))).buffer().data();
        float[] floats = new float[12];
        for (int i = 0; i < 12; i++) {
            floats[i] = data.getFloat(i * 4);
        }
        return floats;
    }

    @Test
    void planeGoesAtTheOffsetOnlyWhenItFits() {
        assertArrayEquals(new float[] {1, 2, 3, 4, 0, 0, 0, 0, 5, 6, 7, 8}, write(32));
        assertArrayEquals(new float[] {1, 2, 3, 4, 0, 0, 0, 0, 0, 0, 0, 0}, write(36));
    }
}
