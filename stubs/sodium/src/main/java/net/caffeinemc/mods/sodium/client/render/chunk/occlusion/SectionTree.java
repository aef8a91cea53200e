// Stand-in for Sodium's SectionTree: the mod only names the type.
package net.caffeinemc.mods.sodium.client.render.chunk.occlusion;

public final class SectionTree {
}
