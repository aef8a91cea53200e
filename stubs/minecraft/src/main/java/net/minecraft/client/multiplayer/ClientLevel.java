// Stand-in for Minecraft's ClientLevel: a level whose columns sit in a ClientChunkCache and whose edits reach its renderer.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final LevelRenderer levelRenderer;
    private final ClientChunkCache chunkSource;
    public DimensionType.Skybox skybox = DimensionType.Skybox.OVERWORLD;

    public ClientLevel(LevelRenderer levelRenderer, int minY, int height, int viewDistance) {
        super(minY, height);
        this.levelRenderer = levelRenderer;
        chunkSource = new ClientChunkCache(this, viewDistance);
    }

    @Override
    public ClientChunkCache getChunkSource() { return chunkSource; }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState current, int flags) {
        levelRenderer.blockChanged(this, pos, old, current, flags);
    }
}
