// Stand-in for Iris's ShaderCreator: compiles a shader pack program's stages and links them.
package net.irisshaders.iris.pipeline.programs;

import com.mojang.blaze3d.opengl.GlStateManager;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.irisshaders.iris.gl.shader.GlShader;
import net.irisshaders.iris.gl.shader.ShaderType;

public final class ShaderCreator {
    private ShaderCreator() {
    }

    public static PartialShader link(String name, String vertex, String geometry, String tessControl, String tessEval,
                                     String fragment, VertexFormat format, boolean extendedAttributes) {
        int[] stages = {
                createShader(name, ShaderType.VERTEX, vertex),
                geometry == null ? -1 : createShader(name, ShaderType.GEOMETRY, geometry),
                tessControl == null ? -1 : createShader(name, ShaderType.TESSELATION_CONTROL, tessControl),
                tessEval == null ? -1 : createShader(name, ShaderType.TESSELATION_EVAL, tessEval),
                createShader(name, ShaderType.FRAGMENT, fragment)
        };
        int program = GlStateManager.glCreateProgram();
        for (int stage : stages) {
            if (stage != -1) GlStateManager.glAttachShader(program, stage);
        }
        // The link status is never checked here, so a failed link still returns a program, and
        // format and extendedAttributes are ignored, whereas Iris binds vertex attribute locations
        // from them.
        GlStateManager.glLinkProgram(program);
        return new PartialShader(program, stages[0], stages[1], stages[2], stages[3], stages[4]);
    }

    private static int createShader(String name, ShaderType type, String source) {
        return GlShader.compiled(GlStateManager.glCreateShader(type.id), name, source);
    }
}
