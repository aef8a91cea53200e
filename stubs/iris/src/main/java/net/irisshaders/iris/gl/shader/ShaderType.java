// Stand-in for Iris's ShaderType: the shader stages with their GL type.
package net.irisshaders.iris.gl.shader;

import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL32C;
import org.lwjgl.opengl.GL40C;
import org.lwjgl.opengl.GL43C;

public enum ShaderType {
    VERTEX(GL20C.GL_VERTEX_SHADER),
    GEOMETRY(GL32C.GL_GEOMETRY_SHADER),
    TESSELATION_CONTROL(GL40C.GL_TESS_CONTROL_SHADER),
    TESSELATION_EVAL(GL40C.GL_TESS_EVALUATION_SHADER),
    FRAGMENT(GL20C.GL_FRAGMENT_SHADER),
    COMPUTE(GL43C.GL_COMPUTE_SHADER);

    public final int id;

    ShaderType(int id) { this.id = id; }
}
