/*
 * Creates a GL program, compiles and attaches each stage whose source is present, then links it.
 * The program is registered with the current IrisShaderStages scope, and neither compile nor link
 * status is read here.
 */
package art.arcane.wormholes.modded.client.render.iris;

import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL32C;
import org.lwjgl.opengl.GL40C;

/** Links a Sodium-kind program from its stage sources. */
final class IrisSodiumPrograms {
    private IrisSodiumPrograms() {
    }

    static int link(IrisProgramReserve.Inputs inputs) {
        IrisProgramReserve.Stages stages = inputs.stages();
        // Registered so that a scope closed without linked() deletes it.
        int program = IrisShaderStages.createdProgram(GL20C.glCreateProgram());
        attach(program, GL20C.GL_VERTEX_SHADER, stages.vertex());
        attach(program, GL32C.GL_GEOMETRY_SHADER, stages.geometry());
        attach(program, GL40C.GL_TESS_CONTROL_SHADER, stages.tessControl());
        attach(program, GL40C.GL_TESS_EVALUATION_SHADER, stages.tessEval());
        attach(program, GL20C.GL_FRAGMENT_SHADER, stages.fragment());
        GL20C.glLinkProgram(program);
        return program;
    }

    /** Deleted at once: GL frees the stage with its program. */
    private static void attach(int program, int type, String source) {
        // A null source means the pipeline has no stage of this type.
        if (source == null) {
            return;
        }
        int shader = GL20C.glCreateShader(type);
        GL20C.glShaderSource(shader, source);
        GL20C.glCompileShader(shader);
        GL20C.glAttachShader(program, shader);
        GL20C.glDeleteShader(shader);
    }
}
