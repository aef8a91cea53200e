// Stand-in for Iris's ProgramCreator: links stages into a GL program.
package net.irisshaders.iris.gl.shader;

import com.mojang.blaze3d.opengl.GlStateManager;

import org.lwjgl.opengl.GL20C;

public final class ProgramCreator {
    private ProgramCreator() {
    }

    public static int create(String name, GlShader... shaders) {
        int program = GlStateManager.glCreateProgram();
        // Unlike Iris, no attribute locations are bound before linking, and the stages stay
        // attached afterwards.
        for (GlShader shader : shaders) GlStateManager.glAttachShader(program, shader.getHandle());
        GlStateManager.glLinkProgram(program);
        if (GlStateManager.glGetProgrami(program, GL20C.GL_LINK_STATUS) != GL20C.GL_TRUE) {
            throw new ShaderCompileException(name, GlStateManager.glGetProgramInfoLog(program, 32768));
        }
        return program;
    }
}
