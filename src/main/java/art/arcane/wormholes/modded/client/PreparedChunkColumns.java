/*
 * Exposes a chunk cache's column array, so code can read its loaded chunks by index through atomic
 * slots.
 */
package art.arcane.wormholes.modded.client;

import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.world.level.chunk.LevelChunk;

/** A client chunk cache's loaded columns; empty slots are null. */
public interface PreparedChunkColumns {
    AtomicReferenceArray<LevelChunk> wormholes$columns();
}
