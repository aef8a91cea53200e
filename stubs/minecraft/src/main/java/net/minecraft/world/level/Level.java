// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    private final int minY;
    private final int height;
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final LevelData levelData = new LevelData();

    public Level(int minY, int height) { this.minY = minY; this.height = height; }
    public int getMinSectionY() { return minY >> 4; }
    public int getSectionsCount() { return height >> 4; }
    public int getSectionIndex(int y) { return (y >> 4) - getMinSectionY(); }
    public int getSectionYFromSectionIndex(int index) { return getMinSectionY() + index; }
    public boolean isOutsideBuildHeight(int y) { return y < minY || y >= minY + height; }
    public ChunkSource getChunkSource() { return chunkSource; }
    public LevelData getLevelData() { return levelData; }
    public LevelChunk getChunk(int x, int z) { return getChunkSource().getChunk(x, z, true); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Gives plain air outside build height, where the game gives void air.
        LevelChunk chunk = isOutsideBuildHeight(pos.getY()) ? null
                : getChunkSource().getChunk(pos.getX() >> 4, pos.getZ() >> 4, false);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        BlockState old = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state);
        sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Empty here; the game's levels notify renderers or watching players.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState current, int flags) {
    }

    /**
     * Each colliding block counts as a full cube, unlike the game's block shapes and world border.
     */
    public List<AABB> getBlockCollisions(Entity entity, AABB box) { return collidingBlocks(box).stream().map(Level::cube).toList(); }

    public Optional<BlockPos> findSupportingBlock(Entity entity, AABB box) {
        return collidingBlocks(box).stream().min(Comparator.comparingDouble(pos -> entity.position().distanceToSqr(cube(pos).getCenter())));
    }

    private List<BlockPos> collidingBlocks(AABB box) {
        List<BlockPos> blocks = new ArrayList<>();
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (getBlockState(pos).getBlock().hasCollision() && box.intersects(cube(pos))) {
                        blocks.add(pos);
                    }
                }
            }
        }
        return blocks;
    }

    private static AABB cube(BlockPos pos) { return new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }
}
