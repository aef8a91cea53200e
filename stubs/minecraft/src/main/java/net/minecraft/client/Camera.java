// Stand-in for Minecraft's Camera: a position and the fluid it is in.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position = Vec3.ZERO;
    public FogType fluidInCamera = FogType.NONE;

    public Vec3 position() { return position; }
    public FogType getFluidInCamera() { return fluidInCamera; }
}
