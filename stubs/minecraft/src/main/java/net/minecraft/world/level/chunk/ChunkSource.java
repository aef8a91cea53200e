// Stand-in for Minecraft's ChunkSource.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ChunkSource {
    protected final Level level;
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();

    public ChunkSource(Level level) { this.level = level; }

    public LevelChunk getChunk(int x, int z, boolean create) {
        ChunkPos pos = new ChunkPos(x, z);
        return create ? chunks.computeIfAbsent(pos, key -> new LevelChunk(level, key)) : chunks.get(pos);
    }
}
