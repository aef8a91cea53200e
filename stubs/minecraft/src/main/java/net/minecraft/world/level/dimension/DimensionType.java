// Stand-in for Minecraft's DimensionType: only the members the mod and the other stand-ins call.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    private DimensionType() {
    }

    public enum Skybox {
        NONE, OVERWORLD, END
    }
}
