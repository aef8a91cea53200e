// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final boolean hasCollision;
    private final float speedFactor;
    /**
     * Each block here holds exactly one state, while Minecraft builds a state for every
     * combination of a block's properties.
     */
    private final BlockState defaultState;

    public Block(boolean hasCollision, float speedFactor, FluidState fluid) {
        this.hasCollision = hasCollision;
        this.speedFactor = speedFactor;
        defaultState = new BlockState(this, fluid);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public boolean hasCollision() { return hasCollision; }
    public float getSpeedFactor() { return speedFactor; }

    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {
        entity.setDeltaMovement(entity.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D));
    }
}
