// Stand-in for Minecraft's SectionPos.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record SectionPos(int x, int y, int z) {
    public static SectionPos of(BlockPos pos) { return new SectionPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4); }
    public static SectionPos of(Vec3 pos) { return of(BlockPos.containing(pos.x, pos.y, pos.z)); }
    public static SectionPos of(long packed) { return new SectionPos((int) (packed >> 42), (int) (packed << 44 >> 44), (int) (packed << 22 >> 42)); }
    public static long asLong(int x, int y, int z) { return ((long) x & 0x3FFFFFL) << 42 | (long) y & 0xFFFFFL | ((long) z & 0x3FFFFFL) << 20; }
    public BlockPos origin() { return new BlockPos(x << 4, y << 4, z << 4); }
}
