/*
 * Renames the first main() of each DH LOD vertex shader to wormholes_dhMain. It then appends a new
 * main that calls the renamed one and writes clip distance 0 from the uploaded plane. Sources
 * outside lod/ come back unchanged.
 */
package art.arcane.wormholes.modded.client.render.dh;

import java.util.regex.Pattern;

/** Rewrites DH's LOD vertex shaders to write gl_ClipDistance[0] from the plane DhBlazeClipPrograms uploads. */
public final class DhBlazeClipTransformation {
    /**
     * Matches "void main()" or "void main(void)" with any spacing, for example "void main ( void
     * )".
     */
    private static final Pattern MAIN = Pattern.compile("\\bvoid\\s+main\\s*\\(\\s*(void)?\\s*\\)");
    /** Laid out as DhBlazeClipPrograms.upload writes it (32 bytes, std140); the shader's own main runs first. */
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

    /** DH's LOD vertex shaders live under lod/; full-screen passes are never clipped. */
    public static boolean owns(String path) {
        return path.startsWith("lod/");
    }

    public static String transform(String path, String source) {
        // The new main is appended after the renamed one, so wormholes_dhMain is defined before it
        // is called; a disabled clip writes 1.0, keeping every vertex.
        return owns(path) ? MAIN.matcher(source).replaceFirst("void wormholes_dhMain()") + CLIP : source;
    }
}
