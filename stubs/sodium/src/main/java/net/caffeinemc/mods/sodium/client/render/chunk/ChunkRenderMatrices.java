// Stand-in for Sodium's ChunkRenderMatrices: the mod only names the type.
package net.caffeinemc.mods.sodium.client.render.chunk;

/**
 * Empty here, unlike Sodium, where this is a record that holds a projection matrix and a
 * model-view matrix.
 */
public final class ChunkRenderMatrices {
}
