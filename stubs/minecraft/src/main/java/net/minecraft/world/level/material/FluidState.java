// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public record FluidState(int amount) {
    public static final FluidState EMPTY = new FluidState(0);

    public boolean isEmpty() { return amount == 0; }

    public float getHeight(BlockGetter level, BlockPos pos) {
        // Any fluid above counts; the game needs the same fluid.
        return !isEmpty() && !level.getFluidState(pos.above()).isEmpty() ? 1.0F : amount / 9.0F;
    }
}
