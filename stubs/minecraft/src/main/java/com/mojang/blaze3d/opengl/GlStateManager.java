// Stand-in for Blaze3D's GlStateManager: the shader, program and cull calls, straight to GL.
package com.mojang.blaze3d.opengl;

import org.lwjgl.opengl.GL20C;

public final class GlStateManager {
    private GlStateManager() {
    }

    /**
     * Calls GL every time, whereas Minecraft's GlStateManager caches the cull flag and skips a
     * call that would not change it.
     */
    public static void _enableCull() { GL20C.glEnable(GL20C.GL_CULL_FACE); }
    public static void _disableCull() { GL20C.glDisable(GL20C.GL_CULL_FACE); }
    public static int glCreateShader(int type) { return GL20C.glCreateShader(type); }
    public static void glShaderSource(int shader, String source) { GL20C.glShaderSource(shader, source); }
    public static void glCompileShader(int shader) { GL20C.glCompileShader(shader); }
    public static int glGetShaderi(int shader, int name) { return GL20C.glGetShaderi(shader, name); }
    public static String glGetShaderInfoLog(int shader, int length) { return GL20C.glGetShaderInfoLog(shader, length); }
    public static void glDeleteShader(int shader) { GL20C.glDeleteShader(shader); }
    public static int glCreateProgram() { return GL20C.glCreateProgram(); }
    public static void glAttachShader(int program, int shader) { GL20C.glAttachShader(program, shader); }
    public static void glLinkProgram(int program) { GL20C.glLinkProgram(program); }
    public static int glGetProgrami(int program, int name) { return GL20C.glGetProgrami(program, name); }
    public static String glGetProgramInfoLog(int program, int length) { return GL20C.glGetProgramInfoLog(program, length); }
}
