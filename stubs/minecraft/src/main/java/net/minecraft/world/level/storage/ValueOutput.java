// Stand-in for Minecraft's ValueOutput: only the members the mod and the other stand-ins call.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putInt(String key, int value);

    void putDouble(String key, double value);
}
