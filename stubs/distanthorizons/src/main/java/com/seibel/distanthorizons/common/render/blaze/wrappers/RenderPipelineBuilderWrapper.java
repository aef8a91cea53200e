// Stand-in for Distant Horizons' RenderPipelineBuilderWrapper: DH's shaders named by path in its namespace.
package com.seibel.distanthorizons.common.render.blaze.wrappers;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class RenderPipelineBuilderWrapper {
    private final RenderPipeline.Builder blazePipelineBuilder = RenderPipeline.builder();

    public RenderPipelineBuilderWrapper withVertexShader(String path) {
        blazePipelineBuilder.withVertexShader(Identifier.fromNamespaceAndPath("distanthorizons", path));
        return this;
    }

    public RenderPipeline build() { return blazePipelineBuilder.build(); }
}
