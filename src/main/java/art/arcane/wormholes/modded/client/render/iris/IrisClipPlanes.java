/*
 * Reads the eight GL clip-distance enables into a bitmask and later writes the same enables back.
 * Both calls need a current GL context.
 */
package art.arcane.wormholes.modded.client.render.iris;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;

/** Captures which of GL_CLIP_DISTANCE0 through GL_CLIP_DISTANCE7 are enabled. */
public final class IrisClipPlanes {
    static final int DISTANCES = 8;

    private IrisClipPlanes() {
    }

    public static State capture() {
        int enabled = 0;
        for (int distance = 0; distance < DISTANCES; distance++) {
            if (GL11C.glIsEnabled(GL30C.GL_CLIP_DISTANCE0 + distance)) {
                // With only distances 0 and 2 enabled, the mask is 0b101 = 5.
                enabled |= 1 << distance;
            }
        }
        return new State(enabled);
    }

    /** Bit n: GL_CLIP_DISTANCE0 + n was enabled. */
    public record State(int enabled) {
        public void restore() {
            // Each of the eight is set explicitly, so a distance enabled after capture is turned
            // off again.
            for (int distance = 0; distance < DISTANCES; distance++) {
                if ((enabled & 1 << distance) != 0) {
                    GL11C.glEnable(GL30C.GL_CLIP_DISTANCE0 + distance);
                } else {
                    GL11C.glDisable(GL30C.GL_CLIP_DISTANCE0 + distance);
                }
            }
        }
    }
}
