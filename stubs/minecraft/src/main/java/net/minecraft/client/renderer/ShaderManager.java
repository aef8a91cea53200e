// Stand-in for Minecraft's ShaderManager: only its compilation cache of shader sources.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.ShaderType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class ShaderManager {
    public static class CompilationCache {
        private final Map<String, String> sources = new HashMap<>();

        /**
         * Only sources registered here can be found, whereas Minecraft's cache takes them from
         * loaded shader resources.
         */
        public void register(Identifier location, ShaderType type, String source) { sources.put(type + " " + location, source); }
        public String getShaderSource(Identifier location, ShaderType type) { return sources.get(type + " " + location); }
    }
}
