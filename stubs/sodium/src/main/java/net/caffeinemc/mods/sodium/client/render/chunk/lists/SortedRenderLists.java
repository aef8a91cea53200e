// Stand-in for Sodium's SortedRenderLists: the mod only names the type.
package net.caffeinemc.mods.sodium.client.render.chunk.lists;

public final class SortedRenderLists {
}
