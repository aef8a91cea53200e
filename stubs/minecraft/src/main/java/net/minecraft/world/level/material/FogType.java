// Stand-in for Minecraft's FogType: only the members the mod and the other stand-ins call.
package net.minecraft.world.level.material;

public enum FogType {
    WATER, NONE
}
