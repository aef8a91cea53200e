// Stand-in for Iris's ProgramBuilder: compiles and links a program; the stages go once linked.
package net.irisshaders.iris.gl.program;

import com.google.common.collect.ImmutableSet;

import net.irisshaders.iris.gl.shader.GlShader;
import net.irisshaders.iris.gl.shader.ProgramCreator;
import net.irisshaders.iris.gl.shader.ShaderType;

import java.util.ArrayList;
import java.util.List;

public class ProgramBuilder {
    private final int program;

    private ProgramBuilder(String name, List<GlShader> shaders) {
        this.program = ProgramCreator.create(name, shaders.toArray(GlShader[]::new));
        shaders.forEach(GlShader::destroy);
    }

    /**
     * reservedTextureUnits is ignored in this stub, whereas Iris keeps those units out of the ones
     * it gives to samplers.
     */
    public static ProgramBuilder begin(String name, String vertex, String geometry, String fragment,
                                       ImmutableSet<Integer> reservedTextureUnits) {
        List<GlShader> shaders = new ArrayList<>();
        shaders.add(new GlShader(ShaderType.VERTEX, name + ".vsh", vertex));
        if (geometry != null) shaders.add(new GlShader(ShaderType.GEOMETRY, name + ".gsh", geometry));
        shaders.add(new GlShader(ShaderType.FRAGMENT, name + ".fsh", fragment));
        return new ProgramBuilder(name, shaders);
    }

    public static ProgramBuilder beginCompute(String name, String compute, ImmutableSet<Integer> reservedTextureUnits) {
        return new ProgramBuilder(name, List.of(new GlShader(ShaderType.COMPUTE, name + ".csh", compute)));
    }
}
