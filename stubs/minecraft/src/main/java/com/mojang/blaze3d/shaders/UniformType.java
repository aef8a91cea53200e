// Stand-in for Blaze3D's UniformType.
package com.mojang.blaze3d.shaders;

/**
 * Minecraft's UniformType also has TEXEL_BUFFER.
 */
public enum UniformType {
    UNIFORM_BUFFER
}
