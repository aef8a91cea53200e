// Stand-in for Minecraft's ChunkPos: only the members the mod and the other stand-ins call.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
