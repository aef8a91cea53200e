// Stand-in for Minecraft's DimensionType.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    private DimensionType() {
    }

    public enum Skybox {
        NONE, OVERWORLD, END
    }
}
