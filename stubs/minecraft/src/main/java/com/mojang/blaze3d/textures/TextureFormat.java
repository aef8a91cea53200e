// Stand-in for Blaze3D's TextureFormat: colour and depth only.
package com.mojang.blaze3d.textures;

public enum TextureFormat {
    RGBA8, DEPTH32
}
