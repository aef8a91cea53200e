/*
 * Turns packed Minecraft ARGB integers into Optics environment colors, with or without alpha, and
 * reads a fluid's surface height at a position. Each conversion is a single delegating call.
 */
package art.arcane.wormholes.modded.clientview;

import art.arcane.optics.stream.EnvironmentState;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

/**
 * Converts Minecraft ARGB color values into Optics environment state colors.
 */
public final class MinecraftEnvironmentColors {
    private MinecraftEnvironmentColors() {
    }

    /**
     * Alpha is dropped. Each 0–255 channel becomes a float by dividing by 255, so 0xFF8000 gives
     * red 1.0, green about 0.502 and blue 0.
     */
    public static EnvironmentState.Color color(int argb) {
        return new EnvironmentState.Color(ARGB.redFloat(argb), ARGB.greenFloat(argb), ARGB.blueFloat(argb));
    }

    public static EnvironmentState.ColorAlpha alpha(int argb) {
        return new EnvironmentState.ColorAlpha(
                ARGB.redFloat(argb),
                ARGB.greenFloat(argb),
                ARGB.blueFloat(argb),
                ARGB.alphaFloat(argb)
        );
    }

    /**
     * Delegates to FluidState.getHeight for the given level and position.
     */
    public static float fluidHeight(FluidState fluid, Level level, BlockPos position) {
        return fluid.getHeight(level, position);
    }
}
