// Stand-in for Distant Horizons' DhMat4f: a JOML matrix under DH's name.
package com.seibel.distanthorizons.core.util.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class DhMat4f extends Matrix4f {
    public DhMat4f() {
    }

    public DhMat4f(Matrix4fc matrix) { super(matrix); }
}
