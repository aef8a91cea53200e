// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        sections = new LevelChunkSection[level.getSectionsCount()];
        Arrays.setAll(sections, index -> new LevelChunkSection());
    }

    public ChunkPos getPos() { return pos; }
    public LevelChunkSection[] getSections() { return sections; }
    public LevelChunkSection getSection(int index) { return sections[index]; }

    public BlockState getBlockState(BlockPos pos) {
        // Throws for a y outside the level; the game's chunk gives air.
        return sections[level.getSectionIndex(pos.getY())].getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    public BlockState setBlockState(BlockPos pos, BlockState state) {
        // Returns the old state even if unchanged; the game gives null then.
        return sections[level.getSectionIndex(pos.getY())].setBlockState(pos.getX(), pos.getY(), pos.getZ(), state);
    }
}
