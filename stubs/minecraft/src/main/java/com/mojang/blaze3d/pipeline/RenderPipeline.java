// Stand-in for Blaze3D's RenderPipeline: its shaders and declared uniforms.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.shaders.UniformType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier vertexShader, Map<String, UniformType> uniforms) {
    public static Builder builder() { return new Builder(); }
    public Identifier getVertexShader() { return vertexShader; }

    public static class Builder {
        private Identifier vertexShader;
        private final Map<String, UniformType> uniforms = new LinkedHashMap<>();

        public Builder withVertexShader(Identifier shader) { vertexShader = shader; return this; }
        public Builder withUniform(String name, UniformType type) { uniforms.put(name, type); return this; }
        /**
         * No check here, whereas Blaze3D's build throws when the location or a shader is missing.
         */
        public RenderPipeline build() { return new RenderPipeline(vertexShader, Map.copyOf(uniforms)); }
    }
}
