package art.arcane.wormholes.modded.client.render.dh;

import java.util.regex.Pattern;

/**
 * Rewrites DH's LOD vertex shaders to write gl_ClipDistance[0] from the portal plane that
 * DhBlazeClipPrograms uploads.
 */
public final class DhBlazeClipTransformation {
    private static final Pattern MAIN = Pattern.compile("\\bvoid\\s+main\\s*\\(\\s*(void)?\\s*\\)");
    /**
     * The block is laid out as DhBlazeClipPrograms.upload writes it: the clip-space plane, the
     * enabled flag and three padding ints, 32 bytes in std140. The shader's own main runs first,
     * so gl_Position is final when the distance is taken.
     */
    private static final String CLIP = """

            layout(std140) uniform wormholes_DhClipBlock {
                vec4 wormholes_dhClipPlane;
                int wormholes_dhClipEnabled;
                int wormholes_dhClipPadding0;
                int wormholes_dhClipPadding1;
                int wormholes_dhClipPadding2;
            };

            void main() {
                wormholes_dhMain();
                gl_ClipDistance[0] = wormholes_dhClipEnabled != 0 ? dot(wormholes_dhClipPlane, gl_Position) : 1.0;
            }
            """;

    private DhBlazeClipTransformation() {
    }

    /**
     * DH's LOD vertex shaders live under lod/. Full-screen passes are never clipped.
     */
    public static boolean owns(String path) {
        return path.startsWith("lod/");
    }

    /**
     * Sources of shaders this class does not own come back unchanged.
     */
    public static String transform(String path, String source) {
        if (!owns(path)) {
            return source;
        }
        return MAIN.matcher(source).replaceFirst("void wormholes_dhMain()") + CLIP;
    }
}
