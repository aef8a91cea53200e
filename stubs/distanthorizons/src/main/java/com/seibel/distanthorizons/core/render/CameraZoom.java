// Stand-in for Distant Horizons' CameraZoom: only the members the mod reads and writes.
package com.seibel.distanthorizons.core.render;

public class CameraZoom {
    public static final CameraZoom INSTANCE = new CameraZoom();
    public double magnification = 1.0D;
    public double coneTanHalfAngle;
    public double lookDirectionX;
    public double lookDirectionZ;
}
