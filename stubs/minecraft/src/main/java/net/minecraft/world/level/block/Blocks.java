// Stand-in for Minecraft's Blocks: only the blocks the stand-ins, tests and example use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = new Block(false, 1.0F, FluidState.EMPTY);
    public static final Block STONE = new Block(true, 1.0F, FluidState.EMPTY);
    public static final Block SOUL_SAND = new Block(true, 0.4F, FluidState.EMPTY);
    public static final Block WATER = new Block(false, 1.0F, new FluidState(8));

    private Blocks() {
    }
}
