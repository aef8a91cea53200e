/*
 * Gives a level renderer whose level binding and change notifications are empty methods, so
 * nothing in a level can make it queue work. It is built from the client's existing dispatchers,
 * buffers and feature renderer, plus a fresh render state of its own.
 */
package art.arcane.wormholes.modded.client.world;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Passive level renderer whose level binding and change notifications do nothing.
 */
public final class PreparedLevelExtractor extends LevelRenderer {
    /**
     * Shares the client's entity, block-entity and feature dispatchers and render buffers, but
     * gets its own new GameRenderState.
     */
    public PreparedLevelExtractor(Minecraft minecraft) {
        super(
                minecraft,
                minecraft.getEntityRenderDispatcher(),
                minecraft.getBlockEntityRenderDispatcher(),
                minecraft.renderBuffers(),
                new GameRenderState(),
                minecraft.gameRenderer.getFeatureRenderDispatcher()
        );
    }

    /**
     * Binding a level and a full reload both leave this renderer's state untouched.
     */
    @Override public void setLevel(ClientLevel level) {}
    @Override public void allChanged() {}
    /**
     * Calls to these block, section and break-progress notification methods return without doing
     * anything.
     */
    public void blockChanged(BlockGetter level, BlockPos position, BlockState old, BlockState current, int flags) {}
    public void setBlockDirty(BlockPos position, BlockState old, BlockState current) {}
    public void setBlocksDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {}
    public void setSectionDirtyWithNeighbors(int chunkX, int chunkY, int chunkZ) {}
    public void setSectionRangeDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {}
    @Override public void setSectionDirty(int x, int y, int z) {}
    public void onSectionBecomingNonEmpty(long section) {}

    public void destroyBlockProgress(int breaker, BlockPos position, int progress) {}
}
