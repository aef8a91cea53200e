/*
 * Makes ClientChunkCache expose its storage's chunk array through PreparedChunkColumns.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.wormholes.modded.client.PreparedChunkColumns;

import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ClientChunkCache.class)
public abstract class PreparedChunkColumnsMixin implements PreparedChunkColumns {
    @Shadow
    volatile ClientChunkCache.Storage storage;

    @Override
    public AtomicReferenceArray<LevelChunk> wormholes$columns() {
        // Returns the cache's own array rather than a copy, so its slots can change after this
        // call and are read one at a time.
        return storage.chunks;
    }
}
