// Stand-in for Minecraft's tag-backed ValueOutput/ValueInput: saved values in a map, read back from it.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

public class MapValueStore implements ValueOutput, ValueInput {
    public final Map<String, Object> values = new HashMap<>();

    @Override public void putInt(String key, int value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    /**
     * Another number type gives the fallback; the game's tags convert it.
     */
    @Override public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer value ? value : fallback; }
    @Override public double getDoubleOr(String key, double fallback) { return values.get(key) instanceof Double value ? value : fallback; }
}
