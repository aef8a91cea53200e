// Stand-in for Minecraft's ValueInput: only the members the mod and the other stand-ins call.
package net.minecraft.world.level.storage;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    double getDoubleOr(String key, double fallback);
}
