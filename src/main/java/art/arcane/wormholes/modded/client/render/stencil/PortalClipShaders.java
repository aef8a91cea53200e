/*
 * Tests once whether the clip-plane vertex shader compiles against the game's projection include
 * and, when Sodium is installed, against Sodium's globals include, then caches the answer. Each
 * test builds a throwaway shader, checks GL_COMPILE_STATUS and deletes it.
 */
package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.wormholes.modded.client.render.WormholesRenderers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.lwjgl.opengl.GL20C;

/**
 * The clip-plane vertex shader variants: on Minecraft's projection include, and on Sodium's globals
 * include when Sodium is installed. The include line is replaced by the file, read from the class path.
 */
public final class PortalClipShaders {
    private static final String BODY = """
            in vec3 Position;
            uniform vec4 wormholes_ClipPlane;

            void main() {
                gl_Position = vec4(Position, 1.0);
                gl_ClipDistance[0] = dot(gl_Position, wormholes_ClipPlane);
            }
            """;
    /**
     * Null until the first call completes; a false result is cached too, so a failed compile is
     * never retried.
     */
    private static Boolean ready;

    private PortalClipShaders() {
    }

    /** Compiles the variants on the first call, on the render thread. */
    public static boolean ready() {
        if (ready == null) {
            // The && short-circuit skips the Sodium test once the projection test fails. If
            // reading an include throws, ready stays null and the next call tries again.
            ready = compiles(NativeShaderImports.PROJECTION, "/assets/minecraft/shaders/include/projection.glsl")
                    && (!WormholesRenderers.installed("sodium")
                    || compiles(NativeShaderImports.SODIUM_GLOBALS, "/assets/sodium/shaders/include/globals.glsl"));
        }
        return ready;
    }

    private static boolean compiles(String include, String path) {
        int shader = GL20C.glCreateShader(GL20C.GL_VERTEX_SHADER);
        try {
            // The include line is put in place first and then swapped for the file's text, so the
            // body follows the included declarations.
            GL20C.glShaderSource(shader, ("#version 330 core\n" + include + "\n" + BODY).replace(include, read(path)));
            GL20C.glCompileShader(shader);
            return GL20C.glGetShaderi(shader, GL20C.GL_COMPILE_STATUS) == GL20C.GL_TRUE;
        } finally {
            GL20C.glDeleteShader(shader);
        }
    }

    private static String read(String path) {
        try (InputStream in = PortalClipShaders.class.getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
