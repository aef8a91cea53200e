/*
 * Links an Iris program from reserved inputs and returns its GL program id, chosen by the inputs'
 * kind. SHADER goes through ShaderCreator.link. PROGRAM and COMPUTE go through ProgramBuilder,
 * with the id read from the builder. SODIUM is passed on to IrisSodiumPrograms.
 */
package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.wormholes.modded.mixin.client.IrisPortalProgramBuilderAccess;

import com.google.common.collect.ImmutableSet;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.irisshaders.iris.gl.program.ProgramBuilder;
import net.irisshaders.iris.pipeline.programs.ShaderCreator;

final class IrisProgramLinker {
    private IrisProgramLinker() {
    }

    static int link(IrisProgramReserve.Inputs inputs) {
        IrisProgramReserve.Stages stages = inputs.stages();
        return switch (inputs.kind()) {
            // The format is cast to VertexFormat, so SHADER inputs must carry one or the cast
            // throws ClassCastException.
            case SHADER -> ShaderCreator.link(
                    inputs.name(),
                    stages.vertex(),
                    stages.geometry(),
                    stages.tessControl(),
                    stages.tessEval(),
                    stages.fragment(),
                    (VertexFormat) inputs.format(),
                    inputs.fallback()
            ).program();
            case PROGRAM -> program(ProgramBuilder.begin(
                    inputs.name(),
                    stages.vertex(),
                    stages.geometry(),
                    stages.fragment(),
                    ImmutableSet.copyOf(inputs.units())
            ));
            case COMPUTE -> program(ProgramBuilder.beginCompute(
                    inputs.name(),
                    stages.compute(),
                    ImmutableSet.copyOf(inputs.units())
            ));
            case SODIUM -> IrisSodiumPrograms.link(inputs);
        };
    }

    /**
     * Reads the GL program id straight from the builder through the accessor interface the builder
     * is cast to.
     */
    private static int program(ProgramBuilder builder) {
        return ((IrisPortalProgramBuilderAccess) builder).wormholes$program();
    }
}
