/*
 * Bundles one pass's Sodium terrain inputs: render lists, section tree, fog, uniform slice with
 * its written flag, matrices and draw flags.
 */
package art.arcane.wormholes.modded.client.render.sodium;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.caffeinemc.mods.sodium.client.render.chunk.ChunkRenderMatrices;
import net.caffeinemc.mods.sodium.client.render.chunk.lists.SortedRenderLists;
import net.caffeinemc.mods.sodium.client.render.chunk.occlusion.SectionTree;
import net.caffeinemc.mods.sodium.client.util.FogParameters;

/**
 * The record holds the draws array itself, so later edits to it show through draws().
 */
record SodiumTerrainState(SortedRenderLists lists, SectionTree tree, FogParameters fog,
                          GpuBufferSlice uniforms, boolean uniformsWritten, ChunkRenderMatrices matrices,
                          boolean[] draws) {
}
