// Stand-in for Minecraft's ClientChunkCache: the level's columns in a ring array, one slot per column modulo its size.
package net.minecraft.client.multiplayer;

import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache extends ChunkSource {
    volatile Storage storage;

    public ClientChunkCache(ClientLevel level, int viewDistance) { super(level); storage = new Storage(viewDistance * 2 + 1); }

    @Override
    public LevelChunk getChunk(int x, int z, boolean create) {
        ChunkPos pos = new ChunkPos(x, z);
        int index = Math.floorMod(z, storage.viewRange) * storage.viewRange + Math.floorMod(x, storage.viewRange);
        LevelChunk chunk = storage.chunks.get(index);
        if (chunk != null && chunk.getPos().equals(pos)) return chunk;
        // With create set this makes and stores a new chunk; Minecraft's cache hands back a shared
        // empty chunk and stores nothing.
        if (!create) return null;
        chunk = new LevelChunk(level, pos);
        storage.chunks.set(index, chunk);
        return chunk;
    }

    public final class Storage {
        public final AtomicReferenceArray<LevelChunk> chunks;
        final int viewRange;

        Storage(int viewRange) { this.viewRange = viewRange; chunks = new AtomicReferenceArray<>(viewRange * viewRange); }
    }
}
