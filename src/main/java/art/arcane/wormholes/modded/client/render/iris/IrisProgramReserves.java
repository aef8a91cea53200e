/*
 * Keeps programs linked ahead of time in a map keyed by their full link inputs. reserve() links a
 * program inside an IrisShaderStages scope and stores it. shader() rebuilds the key a
 * ShaderCreator link would use and removes the match, so each reserved program is handed out once.
 */
package art.arcane.wormholes.modded.client.render.iris;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.irisshaders.iris.gl.shader.ShaderCompileException;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20C;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Programs linked ahead of Iris, each handed to the first link with the same inputs. */
public final class IrisProgramReserves {
    private static final Map<IrisProgramReserve.Inputs, Integer> RESERVED = new HashMap<>();

    private IrisProgramReserves() {
    }

    /** Takes the program reserved for this ShaderCreator link; 0 when none. */
    public static int shader(String name, String vertex, String geometry, String tessControl, String tessEval,
                             String fragment, VertexFormat format, boolean extendedAttributes) {
        // The key must equal the reserved Inputs field by field, including a null compute stage
        // and an empty unit set. A reserve made with units or a compute source never matches here.
        Integer program = RESERVED.remove(new IrisProgramReserve.Inputs(IrisProgramReserve.Kind.SHADER, name,
                new IrisProgramReserve.Stages(vertex, geometry, tessControl, tessEval, fragment, null),
                format, extendedAttributes, Set.of()));
        // GL never hands out 0 as a program name, so 0 means no reservation.
        return program == null ? 0 : program;
    }

    /** Links now and keeps the program for the link with the same inputs; a failed link throws, leaving nothing. */
    public static int reserve(IrisProgramReserve.Inputs inputs) {
        try (var stages = IrisShaderStages.open()) {
            int program = IrisProgramLinker.link(inputs);
            // A failed link throws before anything is stored; the stage scope still closes as the
            // exception leaves the try.
            if (GL20C.glGetProgrami(program, GL20C.GL_LINK_STATUS) != GL11.GL_TRUE) {
                throw new ShaderCompileException(inputs.name(), GL20C.glGetProgramInfoLog(program));
            }
            stages.linked(program);
            // A second reserve with equal inputs replaces the earlier mapping.
            RESERVED.put(inputs, program);
            return program;
        }
    }
}
