// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final FluidState fluid;

    public BlockState(Block block, FluidState fluid) { this.block = block; this.fluid = fluid; }
    public Block getBlock() { return block; }
    /**
     * Only AIR here; the game also counts cave and void air.
     */
    public boolean isAir() { return block == Blocks.AIR; }
    public FluidState getFluidState() { return fluid; }
}
