// Stand-in for Distant Horizons' DhVec3d: a mutable 3-double vector.
package com.seibel.distanthorizons.core.util.math;

public class DhVec3d {
    public double x;
    public double y;
    public double z;

    public DhVec3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
