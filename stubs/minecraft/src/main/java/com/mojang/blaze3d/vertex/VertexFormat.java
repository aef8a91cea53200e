// Stand-in for Blaze3D's VertexFormat: only the draw mode the mod names.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
